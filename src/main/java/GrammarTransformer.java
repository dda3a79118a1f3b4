import java.io.IOException;
import java.util.ArrayList;

/**
 * Command-line driver: reads a .grm grammar, applies the chosen transformations to the shared
 * grammar in place, then writes the results.
 */
public class GrammarTransformer extends GrammarTool
{
	
	public static void main(String[] args) throws IOException
	{
		boolean isopt = false;
		boolean isrept0 = false;
		boolean isrept1 = false;
		boolean isleftrec = false;
		boolean isinput = false;
		boolean isoutput = false;
		boolean isfollowoutput = false;
		boolean isfirstoutput = false;
		boolean isatoccoutput = false;
		boolean isucalgaryoutput = false;
		String outputfilename = new String();
		String command = "processed command: GrammarTransformer ";
		
		int argidx;
		for (argidx = 0; argidx < args.length; argidx++)
			command = command + args[argidx] + " ";
		System.out.println(command + '\n');
		
		for (argidx = 0; argidx < args.length; argidx++)
		{
			if (args[argidx].equals("-opt"))
				isopt = true;
			if (args[argidx].equals("-rept0"))
				isrept0 = true;
			if (args[argidx].equals("-rept1"))
				isrept1 = true;
			if (args[argidx].equals("-leftrec"))
				isleftrec = true;
			if (args[argidx].equals("-verbose"))
				m_isverbose = true;
			// The input and output file names are recognised only in the first two positions and
			// must contain .grm; options may follow in any order.
			if (argidx == 0 && (args[argidx].contains(".grm")))
				isinput = true;
			if (argidx == 1 && (args[argidx].contains(".grm")))
			{
				isoutput = true;
				outputfilename += args[argidx];
			}
			// These four options match by substring, unlike the exact matches above, so any
			// argument containing -first, even a file name, sets the flag.
			if (args[argidx].contains("-first"))
				isfirstoutput = true;
			if (args[argidx].contains("-follow"))
				isfollowoutput = true;
			if (args[argidx].contains("-atocc"))
				isatoccoutput = true;
			if (args[argidx].contains("-ucalgary"))
				isucalgaryoutput = true;
		}
		
		// Both file names and at least one action are required; -verbose alone is not an action.
		if ((isinput == false || isoutput == false) || (isopt == false && isrept1 == false && isrept0 == false && isleftrec == false && isfirstoutput == false && isfollowoutput == false &&
				isatoccoutput == false && isucalgaryoutput == false))
		{
			System.out.println("Syntax: GrammarTransformer <inputfilename.grm> <outputfilename.grm> [-opt] [-rept0] [-rept1] [-leftrec] [-verbose]");
			System.out.println("first argument (mandatory): inputfilename.grm");
			System.out.println("second argument (mandatory): outputfilename.grm");
			System.out.println("options:");
			System.out.println("-opt: remove all optionality EBNF constructs, e.g.: <A1> ::= 'a1' [[ 'a2' ]] 'a3'");
			System.out.println("-rept0: remove all zero-or-more repetition EBNF constructs, e.g.: <A1> ::= 'a1' {{ 'a2' }} 'a3'");
			System.out.println("-rept1: remove all one-or-more EBNF constructs, e.g.: <A1> ::= 'a1' (( 'a2' )) 'a3'");
			System.out.println("-leftrec: remove all left-recursive constructs, e.g.: <A1> ::= <A1> 'a1'");
			System.out.println("-first: output FIRST set to .grm.first file");
			System.out.println("-follow: output FOLLOW set to .grm.follow file");
			System.out.println("-atocc: output the grammar to .grm.atocc file");
			System.out.println("-ucalgary: output the grammar to .grm.ucalgary file");
			System.exit(0);
		}
		
		parseBNFfromFile(args[0]);
		
		if (m_isverbose)
		{
			System.out.println("input file: " + args[0]);
			System.out.println("output file: " + args[1]);
			System.out.println("selected options: " + (m_isverbose ? "-verbose " : "") + (isopt ? "-opt " : "") + (isrept0 ? "-rept0 " : "") + (isrept1 ? "-rept1 " : "") +
					(isleftrec ? "-leftrec " : "") + (isfirstoutput ? "-first " : "") +
					(isfollowoutput ? "-follow " : "") + (isatoccoutput ? "-atocc " : "") + (isucalgaryoutput ? "-ucalgary " : "") + "\n");
		}
		
		// Order matters: each EBNF pass moves nested brackets of the other kind into its new rule,
		// so the later pass still finds them, and left recursion is removed from the resulting
		// plain rules.
		if (isopt)
		{
			if (m_isverbose)
			{
				System.out.println("==================================================================\n" +
						"Scanning grammar file for EBNF optionality constructs:\n" +
						"==================================================================");
			}
			removeEBNFOptionality();
		}
		
		if (isrept0)
		{
			if (m_isverbose)
			{
				System.out.println("====================================================================\n" +
						"Scanning grammar file for EBNF zero-or-more repetition constructs:\n" +
						"====================================================================");
			}
			removeEBNFZeroOrMoreRepetition();
		}
		
		if (isrept1)
		{
			if (m_isverbose)
			{
				System.out.println("====================================================================\n" +
						"Scanning grammar file for EBNF one-or-more repetition constructs:\n" +
						"WARNING: inactive feature!====================================================================");
			}
		}
		
		if (isleftrec)
		{
			if (m_isverbose)
			{
				System.out.println("====================================================================\n" +
						"Scanning grammar file for left-recursive constructs:\n" +
						"====================================================================");
			}
			removeImmediateLeftRecursion();
		}
		
		// All outputs are written after the transformations, so the FIRST and FOLLOW sets describe
		// the transformed grammar; every output name derives from args[1].
		writeStringToFile(grammar.toStringGrammar(), args[1]);
		System.out.println("Transformed grammar output to file: " + args[1] + "\n");
		
		if (isfirstoutput)
		{
			writeStringToFile(grammar.toStringAllFirstSets(), args[1] + ".first");
			System.out.println("First sets output to file: " + args[1] + ".first\n");
		}
		
		if (isfollowoutput)
		{
			writeStringToFile(grammar.toStringAllFollowSets(), args[1] + ".follow");
			System.out.println("Follow sets output to file: " + args[1] + ".follow\n");
		}
		
		if (isatoccoutput)
		{
			writeStringToFile(grammar.toAtoCCStringGrammar(), args[1] + ".atocc");
			System.out.println("Grammar output to AtoCC format file: " + args[1] + ".atocc\n");
		}
		
		if (isucalgaryoutput)
		{
			writeStringToFile(grammar.toUCalgaryStringGrammar(), args[1] + ".ucalgary");
			System.out.println("Grammar output to UCalgary grammar tool format file: " + args[1] + ".ucalgary\n");
		}
		
		System.out.println("Processing done.");
		
	}
		
	/**
	 * Rewrites immediate left recursion: <E> ::= <E> '+' <T> | <T> becomes <E> ::= <T>
	 * <rightrec-E> and <rightrec-E> ::= EPSILON | '+' <T> <rightrec-E>. Only a first symbol equal
	 * to the rule's own name counts, and every rhs must be non-empty.
	 */
	private static void removeImmediateLeftRecursion()
	{
		Symbol newrulename;
		ArrayList<SententialForm> transformedalphas;
		ArrayList<SententialForm> transformedbetas;
		boolean foundone = true;
		int numberfound = 0;
		
		// Each transformation replaces and adds map entries under the running loops, so the scan
		// restarts from the first rule after every change.
		while (foundone)
		{
			foundone = false;
			for (Symbol lhs : grammar.rules.keySet())
			{
				for (SententialForm rhs : grammar.rules.get(lhs))
				{
					if (rhs.get(0).equals(lhs))
					{
						foundone = true;
						numberfound++;
						if (m_isverbose)
							System.out.println("left-recursive construct found in the following rule: \n" + lhs + " ::= " + rhs);
						
						newrulename = new Symbol("<" + "rightrec-" + lhs.toString().replace("<", "").replace(">", "") + ">");
						
						transformedalphas = new ArrayList<SententialForm>();
						transformedbetas = new ArrayList<SententialForm>();
						
						transformedalphas.add(new SententialForm(new Symbol("EPSILON")));
						// All alternatives of lhs are split at once: left-recursive ones lose
						// their first symbol and become alphas, and the rest stay whole as betas.
						for (SententialForm lrrhs : grammar.rules.get(lhs))
						{
							if (lrrhs.get(0).equals(lhs))
							{
								SententialForm alpha = new SententialForm();
								for (int symbol = 1; symbol < lrrhs.size(); symbol++)
								{
									alpha.add(lrrhs.get(symbol));
								}
								alpha.add(newrulename);
								transformedalphas.add(alpha);
							}
							else
							{
								SententialForm beta = new SententialForm();
								for (int symbol = 0; symbol < lrrhs.size(); symbol++)
								{
									beta.add(lrrhs.get(symbol));
								}
								beta.add(newrulename);
								transformedbetas.add(beta);	
							}
						}
						if (m_isverbose)
							System.out.println("replacing rules: " + lhs + "::=" + transformedbetas);
						// If every alternative was left-recursive, lhs is left with an empty list.
						grammar.rules.replace(lhs, transformedbetas);
						if (m_isverbose)
							System.out.println("adding rules: " + newrulename + "::=" + transformedalphas);
						grammar.rules.put(newrulename, transformedalphas);
						
						// break the inner for loop; the outer one breaks right after it
						break;
					}
				}
				// break the outer for loop
				if (foundone)
					break;
			}
		}
		if (m_isverbose && numberfound > 0)
			System.out.println("====================================================================\n" +
					"Found and transformed " + numberfound + " left-recursive constructs\n" +
					"====================================================================\n");

	}
		
	/**
	 * Replaces each [[ ... ]] with a new non-terminal: <A1> ::= 'a1' [[ 'a2' ]] 'a3' gives <A1>
	 * ::= 'a1' <opt-A11> 'a3' and <opt-A11> ::= 'a2' | EPSILON, where the trailing 1 is the index
	 * of [[.
	 */
	public static void removeEBNFOptionality() 
	{
		boolean foundone = true;
		int numberfound = 0;
		int embeddedlevel = 0;
		Symbol open = new Symbol("[[");
		Symbol close = new Symbol("]]");
		Symbol newrulename;

		while (foundone)
		{
			foundone = false;
			for (Symbol lhs : grammar.rules.keySet()) // repeat for all non-terminal, rules
			{
				for (SententialForm rhs : grammar.rules.get(lhs)) // repeat for all right-hand sides
				{
					for (int symbol = 0; symbol < rhs.size(); symbol++) // repeat for all symbols in this rhs
					{
						if (rhs.get(symbol).equals(open)) // found [[ symbol, search for closing ]]
						{
							foundone = true;
							if (m_isverbose)
								System.out.println("EBNF optionality construct found in the following rule: \n" + lhs + " ::= " + rhs);
						
							// create a new rule: <opt-"lhs"> (append "lhs" without < or >, and add the position in the rule)
							newrulename = new Symbol("<" + "opt-" + lhs.toString().replace("<", "").replace(">", "") + symbol + ">");
							// another alternative may hold [[ at the same index: a name in use gets a further "_"
							while (grammar.rules.containsKey(newrulename))
								newrulename = new Symbol(newrulename.toString().replace(">", "_>"));
						
							// After the increment, symbol points at the first enclosed symbol; the
							// loop below removes symbols at that index, so the index never moves.
							rhs.set(symbol++, newrulename); // replace the [[ with <opt...>
							SententialForm newrhs = new SententialForm();
							// An unmatched [[ runs this search off the end of the rhs, and get
							// throws IndexOutOfBoundsException.
							while ((rhs.get(symbol).equals(close) == false) || embeddedlevel > 0) // search for the closing ]], 
							{										// but make sure that embedded braces do not confuse us
								if (rhs.get(symbol).equals(open))
									embeddedlevel++;
								if (rhs.get(symbol).equals(close))
									embeddedlevel--;
								newrhs.add(rhs.get(symbol)); // fill contents of EBNF structure in the new rule
								rhs.remove(symbol); // remove the symbol from the old rule
							}
							rhs.remove(symbol); // remove the closing ]] from the old rule
							if (m_isverbose)
								System.out.println("This rule was replaced by: \n" + lhs + " ::= " + rhs);
							// convert the new rhs for the new rule into an arraylist of sententia forms
							ArrayList<SententialForm> newvalue = new ArrayList<SententialForm>();
							newvalue.add(newrhs);
							newvalue.add(new SententialForm(new Symbol("EPSILON"))); // add EPSILON to result of cycling through contents of optionality
							// Nested [[ ]] are copied into this new rule unchanged and get
							// replaced on a later pass of the while loop.
							grammar.rules.put(newrulename, newvalue); // add new rule to grammar
							if (m_isverbose)
								System.out.println("New rules added: \n" + newrulename + " ::= " + grammar.rules.get(newrulename));
							
							// Steps back onto the new non-terminal so the loop's increment resumes
							// with the symbol right after it.
							symbol -= 1; // repeat in case there are multiple occurrences of optionality in this rule
						}
					}
				}
				if (foundone)
				{
					// Counted once per rule changed in a pass, however many constructs that rule
					// held.
					numberfound++;
					break; // repeat the while loop after this one
				}
			}
		}
		if (m_isverbose && numberfound == 0)
			System.out.println("Found none.\n");
		if (m_isverbose && numberfound > 0)
			System.out.println("====================================================================\n" +
					"Found and transformed " + numberfound + " EBNF optionality constructs\n" +
					"====================================================================\n");
	}
	
	/**
	 * Same scheme as optionality, but the new rule recurses on its right: {{ 'a2' }} at index 1 of
	 * <A1> gives <rept-A11> ::= 'a2' <rept-A11> | EPSILON, so no left recursion is introduced.
	 */
	public static void removeEBNFZeroOrMoreRepetition() 
	{
		boolean foundone = true;
		int numberfound = 0;
		int embeddedlevel = 0;
		Symbol newrulename;
		Symbol open = new Symbol("{{");
		Symbol close = new Symbol("}}");
		
		while (foundone)
		{
			foundone = false;
			for (Symbol lhs : grammar.rules.keySet()) // repeat for all non-terminal, rules
			{
				for (SententialForm rhs : grammar.rules.get(lhs)) // repeat for all right-hand sides
				{
					for (int symbol = 0; symbol < rhs.size(); symbol++) // repeat for all symbols in this rhs
					{
						if (rhs.get(symbol).equals(open)) // found {{ symbol, search for closing }}
						{
							foundone = true;
							if (m_isverbose)
								System.out.println("EBNF zero-or-more construct found in the following rule: \n" + lhs + " ::= " + rhs);
						
							// create a new rule: <rept-lhs> (append "lhs" without < or >, and add the position in the rule)
							newrulename = new Symbol("<" + "rept-" + lhs.toString().replace("<", "").replace(">", "") + symbol + ">");
							// another alternative may hold {{ at the same index: a name in use gets a further "_"
							while (grammar.rules.containsKey(newrulename))
								newrulename = new Symbol(newrulename.toString().replace(">", "_>"));
						
							rhs.set(symbol++, newrulename); // replace the {{ with <rept-...>
							SententialForm newrhs = new SententialForm();
							while ((rhs.get(symbol).equals(close) == false) || embeddedlevel > 0) // search for the closing }}, 
							{										// but make sure that embedded braces do not confuse us
								if (rhs.get(symbol).equals(open))
									embeddedlevel++;
								if (rhs.get(symbol).equals(close))
									embeddedlevel--;
								newrhs.add(rhs.get(symbol)); // fill contents of EBNF structure in the new rule
								rhs.remove(symbol); // remove the symbol from the old rule
							}
							newrhs.add(newrulename); // add recursive symbol <rept-...> to the new rule
							rhs.remove(symbol); // remove the closing }} from the old rule
							if (m_isverbose)
								System.out.println("This rule is replaced by: \n" + lhs + " ::= " + rhs);
							// convert the new rhs for the new rule into an ArrayList of SententialForms
							ArrayList<SententialForm> newvalue = new ArrayList<SententialForm>();
							newvalue.add(newrhs);
							newvalue.add(new SententialForm(new Symbol("EPSILON"))); // add EPSILON to recursion over the contents of the repetition
							grammar.rules.put(newrulename, newvalue); // add the new rule to the grammar
							if (m_isverbose)
								System.out.println("New rules added: \n" + newrulename + " ::= " + newvalue);
							
							symbol -= 1; // repeat in case there are multiple occurrences of repetition in this rule
						}
					}
				}
				if (foundone)
				{
					numberfound++;
					break; // repeat the while loop after this one
				}
			}
		}
		if (m_isverbose && numberfound == 0)
			System.out.println("Found none.\n");
		if (m_isverbose && numberfound > 0)
			System.out.println("====================================================================\n" +
					"Found and transformed " + numberfound + " EBNF zero-or-more repetition constructs\n" +
					"====================================================================\n");
	}
}
