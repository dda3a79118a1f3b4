import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds a context-free grammar as its productions, keyed by left-hand-side nonterminal.
 */
public class Grammar
{
    // publicly accessible data describing this particular grammar

    public HashMap<Symbol, ArrayList<SententialForm>> rules = new HashMap();

    // symbols whose FOLLOW set is being computed further up the call chain
    private Set<Symbol> m_followinprogress = new HashSet<Symbol>();

    /**
     * Includes nonterminals that only appear on right-hand sides. Such symbols have no entry in
     * rules.
     */
    public Set<Symbol> getAllNonTerminals(){
        Set<Symbol> allnonterminals = new HashSet<Symbol>();

        allnonterminals.addAll(rules.keySet());
        for (ArrayList<SententialForm> righthandsides : rules.values()){
            for (SententialForm currentrighthandside : righthandsides){
                for (Symbol currentsymbol : currentrighthandside.getSymbols()){
                    if (currentsymbol.isNonTerminal()){
                        allnonterminals.add(currentsymbol);
                    }
                }
            }
        }
        return allnonterminals;
    }

    /**
     * Collects every terminal found on a right-hand side, each once by Symbol equality. Left-hand
     * sides are not scanned because they are always nonterminals.
     */
    public Set<Symbol> getAllTerminals(){
        Set<Symbol> allterminals = new HashSet<Symbol>();

        for (ArrayList<SententialForm> righthandsides : rules.values()){
            for (SententialForm currentrighthandside : righthandsides){
                for (Symbol currentsymbol : currentrighthandside.getSymbols()){
                    if (currentsymbol.isTerminal()){
                        allterminals.add(currentsymbol);
                    }
                }
            }
        }
        return allterminals;
    }


    /**
     * One line per nonterminal. The lines come out in the HashSet's iteration order.
     */
    public String toStringAllFirstSets()
    {
        String outputstring = new String();

        for (Symbol currentnonterminal : getAllNonTerminals()){
            outputstring = outputstring + "FIRST(" + currentnonterminal + ")= " + getFirstSet(currentnonterminal) + "\n";
        }

        return outputstring;
    }

    public String toStringAllFollowSets()
    {
        String outputstring = new String();

        for (Symbol currentnonterminal : getAllNonTerminals()){
            outputstring = outputstring + "FOLLOW(" + currentnonterminal + ")= " + getFollowSet(currentnonterminal) + "\n";
        }

        return outputstring;
    }

    /**
     * Builds one string per left-hand side holding all its alternatives, for example "A ::= a B
     * \nA ::= \n". Groups are then sorted so the output does not depend on HashMap order.
     */
    protected String toStringGrammar() {
        String output = new String();
        ArrayList<String> stringstooutput = new ArrayList<String>();
        String currentrulestring = new String();

        for (Map.Entry<Symbol, ArrayList<SententialForm>> currentrule : rules.entrySet()) {
            for (SententialForm currentrhs : currentrule.getValue()) {
                currentrulestring = currentrulestring + currentrule.getKey() + " ::= ";
                for (Symbol currentsymbol : currentrhs.getSymbols()) {
                    currentrulestring = currentrulestring + currentsymbol + " ";
                }
                currentrulestring = currentrulestring + "\n";
            }
            stringstooutput.add(currentrulestring);
            // Start empty so the next left-hand side's group does not inherit this one's lines.
            currentrulestring = new String();
        }

        // Whole groups are compared, so the order is effectively by the text of the first
        // left-hand side.
        Collections.sort(stringstooutput);

        for (String rule : stringstooutput) {
            output = output + rule + "\n";
        }

        return output;
    }

    /**
     * Same layout as toStringGrammar, but with " -> " and angle brackets removed from every
     * symbol, so "<expr>" becomes "expr".
     */
    protected String toAtoCCStringGrammar() {
        String output = new String();
        ArrayList<String> stringstooutput = new ArrayList<String>();
        String currentrulestring = new String();

        for (Map.Entry<Symbol, ArrayList<SententialForm>> currentrule : rules.entrySet()) {
            for (SententialForm currentrhs : currentrule.getValue()) {
                currentrulestring = currentrulestring + currentrule.getKey().toString().replace("<", "").replace(">", "") + " -> ";
                for (Symbol currentsymbol : currentrhs.getSymbols()) {
                    currentrulestring = currentrulestring + currentsymbol.toString().replace("<", "").replace(">", "") + " ";
                }
                currentrulestring = currentrulestring + "\n";
            }
            stringstooutput.add(currentrulestring);
            currentrulestring = new String();
        }

        Collections.sort(stringstooutput);

        for (String rule : stringstooutput) {
            output = output + rule + "\n";
        }

        return output;
    }

    /**
     * Nonterminals lose "<", ">" and "-" and are uppercased, so "<arith-expr>" becomes
     * "ARITHEXPR". A symbol that is neither terminal nor nonterminal is written as nothing.
     */
    protected String toUCalgaryStringGrammar() {
         String output = new String();
        ArrayList<String> stringstooutput = new ArrayList<String>();
        String currentrulestring = new String();

        for (Map.Entry<Symbol, ArrayList<SententialForm>> currentrule : rules.entrySet()) {
            for (SententialForm currentrhs : currentrule.getValue()) {
                currentrulestring = currentrulestring + currentrule.getKey().toString().replace("<", "").replace(">", "").replace("-", "").toUpperCase() + " -> ";
                for (Symbol currentsymbol : currentrhs.getSymbols()) {
                    if (currentsymbol.isNonTerminal()) {
                        currentrulestring = currentrulestring + currentsymbol.toString().replace("<", "").replace(">", "").replace("-", "").toUpperCase() + " ";
                    }
                    if (currentsymbol.isTerminal()) {
                        // Terminals lose quotes and punctuation becomes words, so "'=='" becomes
                        // "equalequal". No replacement word contains a character replaced later,
                        // so the order of the chain does not change the result.
                        currentrulestring = currentrulestring + currentsymbol.toString().replace("'", "")
                                .replace("(", "lpar")
                                .replace(")", "rpar")
                                .replace("[", "lsqbr")
                                .replace("]", "rsqbr")
                                .replace("{", "lcurbr")
                                .replace("}", "rcurbr")
                                .replace(";", "semi")
                                .replace(":", "colon")
                                .replace(",", "comma")
                                .replace(".", "dot")
                                .replace("+", "plus")
                                .replace("-", "minus")
                                .replace("*", "mult")
                                .replace("/", "div")
                                .replace("=", "equal").toLowerCase() + " ";
                    }
                }
                // Each alternative ends with " . ".
                currentrulestring = currentrulestring + " . \n";
            }
            stringstooutput.add(currentrulestring);
            currentrulestring = new String();
        }

        Collections.sort(stringstooutput);

        for (String rule : stringstooutput) {
            output = output + rule + "\n";
        }

        return output;
    }

    // Returns true if the complete SF can produce the empty string
    public boolean isNullable(SententialForm p_sententialform){
        // loop over the SF symbols
        for (int currentsymbolindex = 0; currentsymbolindex < p_sententialform.size();currentsymbolindex++)
        {
            // call "nullable" for the symbol at this position of the SF
            // if any of them is NOT nullable then the complete SF is not nullable: we return false
            if (!isNullable(p_sententialform.getSymbols().get(currentsymbolindex))){

                // An empty form never enters the loop and counts as nullable.
                return false;
            }
        }
        // all symbols are nullable: the complete SF is also nullable
        return true;
    }

    // Determine if a particular seed symbol can generate the empty string
    public boolean isNullable(Symbol p_symbol) {
        // Within each alternative this starts false, because an earlier true has already returned.
        boolean isnullable = false;

        // is terminal ?
        if (p_symbol.isTerminal()) {
            isnullable = false;
        }

        // is epsilon?
        if (p_symbol.isEpsilon()) {
            isnullable = true;
        }

        // is nonterminal ?
        if (p_symbol.isNonTerminal()) {
            // loop over the list of right hand sides; a nonterminal without rules has none
            for (SententialForm righthandside : rules.getOrDefault(p_symbol, new ArrayList<SententialForm>())) {
                // for this productin check that all elements are nullable
                ArrayList<Symbol> currentsententialform = righthandside.getSymbols();
                for (int index = 0; index < currentsententialform.size(); index++) {
                    Symbol currentsymbol = currentsententialform.get(index);
                    // Occurrences of the symbol itself are skipped so that a rule like A ::= A b
                    // does not recurse into the same call forever.
                    if (!currentsymbol.equals(p_symbol)) {
                        if (!isNullable(currentsymbol)) {
                            isnullable = false;
                            break;
                        } else {
                            isnullable = true;
                        }
                    }
                }
                // One fully nullable alternative is enough, so the remaining alternatives are not
                // examined.
                if (isnullable) {
                    return isnullable;
                }
            }
        }

        return isnullable;
    }

    /**
     * For each occurrence of the symbol on any right-hand side, this adds FIRST of what follows
     * it, minus epsilon. It adds FOLLOW of the left-hand side when nothing non-nullable follows.
     * Example: with X ::= a Y Z and Z nullable, FOLLOW(Y) gets FIRST(Z) without epsilon, plus
     * FOLLOW(X).
     */
    public Set<Symbol> getFollowSet(Symbol p_symbol){
        Set<Symbol> result = new HashSet<>();

       // The start symbol gets {$}; its occurrences on right-hand sides add to it as for any
       // other symbol.
       if (p_symbol.isStart()){
           // start symbol: FOLLOW contains $
            result.add(new Symbol("$"));
        }
        // A symbol already being computed further up adds nothing here, so FOLLOW sets that
        // depend on each other end; the outermost call still collects every contribution.
        if (!m_followinprogress.add(p_symbol)) {
            return result;
        }

        // Find the symbol on the rhs in all of the rules of the grammar
        for (Map.Entry<Symbol, ArrayList<SententialForm>> currentrule : rules.entrySet())
        {
            for (SententialForm currentrhs : currentrule.getValue()) {

                for (int currentsymbolindex = 0; currentsymbolindex < currentrhs.size(); currentsymbolindex++) {

                    if (currentrhs.getSymbols().get(currentsymbolindex).equals(p_symbol)) {
                        // At the last position the sublist is empty, and an empty form counts as
                        // nullable.
                        boolean restisnotnullable = !isNullable(new SententialForm(new ArrayList<Symbol>(currentrhs.getSymbols().subList(currentsymbolindex + 1, currentrhs.size()))));

                        // Guards the call below, because getFirstSet(SententialForm) reads element
                        // 0 and needs a non-empty form.
                        if (currentsymbolindex < currentrhs.size() - 1) {
                            // FOLLOW(symbol) += FIRST(rest of the rhs)
                            Set<Symbol> firstofnext = getFirstSet(new SententialForm(new ArrayList<Symbol>(currentrhs.getSymbols().subList(currentsymbolindex + 1, currentrhs.size()))));

                            // add all non-epsilon elements of FIRST(rest) to FOLLOW(symbol)
                            for (Symbol currentelementoffirst : firstofnext) {
                                if (!currentelementoffirst.isEpsilon()) {
                                    result.add(currentelementoffirst);
                                }
                            }
                        }
                        // The left-hand side must differ from the symbol, or a rule like A ::= x A
                        // would make FOLLOW(A) call itself, which adds nothing.
                        if ((currentsymbolindex == currentrhs.size() - 1 || !restisnotnullable) && !currentrule.getKey().equals(currentrhs.getSymbols().get(currentsymbolindex))) {
                            // FOLLOW(symbol) += FOLLOW(lhs)

                            result.addAll(getFollowSet(currentrule.getKey()));
                        }
                    }
                }
            }
        }
        m_followinprogress.remove(p_symbol);
        return result;
    }

    // Determine the first set of a particular seed symbol
    public Set<Symbol> getFirstSet(Symbol p_symbol)
    {
        // Terminals and epsilon are their own FIRST set. A nonterminal's set is the union over its
        // alternatives.
        Set<Symbol> result = new HashSet<>();

        // is terminal ?
        if (p_symbol.isTerminal()) {
            result.add(p_symbol);
        }

        // is epsilon?
        if (p_symbol.isEpsilon()) {
            result.add(p_symbol);
        }

        // is nonterminal ?
        if (p_symbol.isNonTerminal()){
            // loop over the list of right hand sides; a nonterminal without rules has none
            for (SententialForm currentrhs: rules.getOrDefault(p_symbol, new ArrayList<SententialForm>()))
            {
                int index = 0;
                // Walks the alternative while its symbols are nullable, adding each one's FIRST
                // without epsilon. It stops after the first non-nullable symbol. Example: A ::= B
                // c with FIRST(B) = {b, epsilon} gives {b, c}.
                while (index<currentrhs.size())
                {
                    Symbol currentsymbol = currentrhs.getSymbols().get(index);

                    if (!isNullable(currentsymbol)) {
                        // A non-nullable self-reference contributes nothing and is not recursed
                        // into, which keeps left recursion from looping.
                        if (!currentsymbol.equals(p_symbol)) {
                            Set<Symbol> currentFirstSet = getFirstSet(currentsymbol);
                            for (Symbol element : currentFirstSet) {
                                if (!element.isEpsilon()) {
                                    result.add(element);
                                }
                            }
                        }
                        // symbol is not empty: stop, go to next RHS
                        break;
                    }
                    else{
                        // symbol is empty: continue and add first set of next element; a nullable
                        // self-reference is not recursed into either
                        Set<Symbol> currentFirstSet = currentsymbol.equals(p_symbol) ? new HashSet<Symbol>() : getFirstSet(currentsymbol);
                        for (Symbol element : currentFirstSet) {
                            if (!element.isEpsilon()) {
                                result.add(element);
                            }
                        }
                    }
                    index++;
                    // all symbols are nullable
                    if (index==currentrhs.size())
                    {
                        // Added only when every symbol of the alternative was nullable.
                        result.add(new Symbol("EPSILON" ));
                    }


                }

            }
        }

        return result;
    }

    /**
     * The form must be non-empty, since element 0 is read before any check.
     */
    public Set<Symbol> getFirstSet(SententialForm p_sententialform)
    {
        Set<Symbol> result =  new HashSet<>();

        // This method calculates the FIRST set of an entire SF
        // add the first set of each symbol as long as the preceding symbols are nullable
        int index = 0;
        result.addAll(getFirstSet(p_sententialform.get(index)));
        // Because "&" does not short-circuit, isNullable is still evaluated at the last index. The
        // index bound is what ends the loop. Epsilon taken from an inner symbol's FIRST stays in
        // the result, and getFollowSet drops it itself.
        while (isNullable(p_sententialform.get(index)) & index<p_sententialform.size()-1)
        {

            result.addAll(getFirstSet(p_sententialform.get(index+1)));
            index++;
        }

        return result;
    }

}
