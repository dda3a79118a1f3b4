/*
 * Turns BNF text into the shared static grammar and writes grammars and strings back to files.
 * Each parse method runs the generated BNF lexer and parser from the rulelist rule. Two of them
 * pass the tree to generateIntermediateRepresentation, which walks it in preorder and fills
 * grammar.rules using three static fields: the alternative being built, the last left-hand side
 * seen and a first-rule flag. Because grammar is static and only added to, parsing more input
 * appends to what is already stored. readFileAsString and the write methods end the process when a
 * file cannot be read or written.
 */
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;

import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.RuleContext;
import org.antlr.v4.runtime.tree.ParseTree;

public class GrammarTool {

    // this is where we will store our grammar
    public static Grammar grammar = new Grammar();

    // flags
    protected static boolean m_isverbose = false;

    // variables used for intermediate representation and extraction of rules from BNF

    static SententialForm currentrule = new SententialForm();

    /**
     * True until the first rule_ node of a parse, since the first rule has no earlier alternative
     * to commit.
     */
    static boolean noRulesPassedYet = true;
    /**
     * Key that committed alternatives are filed under; a rule_ node commits before its own lhs
     * child updates this, so the pending alternative lands under the previous rule.
     */
    static Symbol lastlhs;

    protected static void parseBNFfromFile(String p_filename) throws IOException {
        // Load file and produce AST
        String inputString = readFileAsString(p_filename);
        ANTLRInputStream input = new ANTLRInputStream(inputString);
        BNFLexer lexer = new BNFLexer(input);
        CommonTokenStream tokens = new CommonTokenStream(lexer);
        BNFParser parser = new BNFParser(tokens);
        ParserRuleContext ctx = parser.rulelist();

        // Build the intermediate representation of the grammar
        generateIntermediateRepresentation(ctx, grammar);
    }

    /**
     * Though an instance method, it fills the same static grammar as parseBNFfromFile.
     */
    protected void parseBNFfromString(String p_inputstring){
        // Load string and produce AST
        ANTLRInputStream input = new ANTLRInputStream(p_inputstring);
        BNFLexer lexer = new BNFLexer(input);
        CommonTokenStream tokens = new CommonTokenStream(lexer);
        BNFParser parser = new BNFParser(tokens);
        ParserRuleContext ctx = parser.rulelist();

        // Build the intermediate representation of the grammar
        generateIntermediateRepresentation(ctx, grammar);
    }

    protected ParserRuleContext parseFromStringAsANTLRtree(String inputString){

        // Load string and produce AST
        ANTLRInputStream input = new ANTLRInputStream(inputString);
        BNFLexer lexer = new BNFLexer(input);
        CommonTokenStream tokens = new CommonTokenStream(lexer);
        BNFParser parser = new BNFParser(tokens);
        ParserRuleContext ctx = parser.rulelist();

        return ctx;
    }

    private static void generateIntermediateRepresentation(RuleContext ctx, Grammar p_grammar) {

        // In BNF, each rule can have more than one alternative
        // for example:
        //      letter : 'a' | 'b' | 'c'
        boolean toBeIgnored = (ctx.getChildCount() == 1 && ctx.getChild(0) instanceof ParserRuleContext);
        String ruleName = BNFParser.ruleNames[ctx.getRuleIndex()];

        // The lhs and rulelist checks run even for wrapper nodes; the children of an lhs node are
        // never walked, so its nonterminal is not appended to the alternative.
        if (ruleName.equals("lhs"))
        {
            lastlhs = new Symbol(ctx.getText());
        }

        if (ruleName.equals("rulelist"))
        {
            // each parse starts with no pending alternative
            noRulesPassedYet = true;
        }

        // Nodes whose only child is a rule add nothing themselves; the child is still visited and
        // acts for them.
        if (!toBeIgnored) {

            if (ruleName.equals("rule_")){
                if (noRulesPassedYet)
                {
                    noRulesPassedYet = false;
                }
                else {
                    // next rule found which means that current rule can be added to intermediate representation
                    if (p_grammar.rules.containsKey(lastlhs)) {
                        // Alternatives for a left-hand side accumulate in order of appearance, and
                        // duplicates are kept.
                        ArrayList<SententialForm> currentrighthandsides = p_grammar.rules.get(lastlhs);
                        currentrighthandsides.add(currentrule);
                        p_grammar.rules.put(lastlhs, currentrighthandsides);
                    } else {
                        ArrayList<SententialForm> currentrighthandsides = new ArrayList<SententialForm>();
                        currentrighthandsides.add(currentrule);
                        p_grammar.rules.put(lastlhs, currentrighthandsides);
                    }
                }
                // regardless build the new clean rule
                currentrule = new SententialForm();
            }

            // Each symbol is built from the node's full source text, in left-to-right order.
            if (ruleName.equals("terminal")){
                currentrule.getSymbols().add(new Symbol(ctx.getText()));
            }
            else if (ruleName.equals("nonterminal")) {
                currentrule.getSymbols().add(new Symbol(ctx.getText()));
            }
            else if (ruleName.equals("ropt") || ruleName.equals("lopt") || ruleName.equals("roneormore") || ruleName.equals("loneormore") || ruleName.equals("rzeroormore") || ruleName.equals("lzeroormore") || ruleName.equals("epsilon") ) {
                currentrule.getSymbols().add(new Symbol(ctx.getText()));
            }

        }

        for (int i = 0; i < ctx.getChildCount(); i++) {

            // if the '|' or '<EOF>' is found then the current rule can be added to the IR
            if (ctx.getChild(i).getText().equals("|") || ctx.getChild(i).getText().equals("<EOF>")){
                // Stepping past the separator means the child after it is handled in this same
                // pass.
                i++;
                if (p_grammar.rules.containsKey(lastlhs)) {
                    ArrayList<SententialForm> currentrighthandsides = p_grammar.rules.get(lastlhs);
                    currentrighthandsides.add(currentrule);
                    p_grammar.rules.put(lastlhs, currentrighthandsides);
                } else {
                    ArrayList<SententialForm> currentrighthandsides = new ArrayList<SententialForm>();
                    currentrighthandsides.add(currentrule);
                    p_grammar.rules.put(lastlhs, currentrighthandsides);
                }
                currentrule = new SententialForm();
            }
            ParseTree element = ctx.getChild(i);
            // Tokens are not walked, and neither are the children of an lhs node.
            if (element instanceof RuleContext && !ruleName.equals("lhs")) {
                generateIntermediateRepresentation((RuleContext) element, p_grammar);
            }
        }
    }

    protected static String readFileAsString(String p_inputfilename) {
        File file = new File(p_inputfilename);
        byte[] encoded = new byte[0];
        try {
            encoded = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            System.out.println("File not found: " + p_inputfilename);
            System.exit(0);
        }
        // Bytes are decoded as UTF-8; on a read failure the process exits with status 0, so the
        // empty array is never returned.
        return new String(encoded, Charset.forName("UTF-8"));
    }

    protected static void writeGrammarToFile(String p_outputfilename, String output){
        String stringToOutput = new String();

        // Any format name other than these three leaves the text empty, so the file gets only a
        // line separator.
        if (output.contentEquals("default")){
            stringToOutput = grammar.toStringGrammar();
        }
        else if (output.contentEquals("atocc")){
            stringToOutput = grammar.toAtoCCStringGrammar();
        }
        else if (output.contentEquals("ucalgary")){
            stringToOutput = grammar.toUCalgaryStringGrammar();
        }

        File file = new File(p_outputfilename);
        // PrintWriter on a File creates it or truncates an existing one before writing.
        try (PrintWriter out = new PrintWriter(file)) {
            out.println(stringToOutput);
        } catch (Exception e) {
            System.out.println("File cannot be written: " + p_outputfilename);
            System.exit(0);
        }
    }

    /**
     * Takes the text first and the file name second, the reverse of writeGrammarToFile.
     */
    protected static void writeStringToFile(String p_outputstring, String p_outputfilename){
        File file = new File(p_outputfilename);
        try (PrintWriter out = new PrintWriter(file)) {
            out.println(p_outputstring);
        } catch (Exception e) {
            System.out.println("File cannot be written: " + p_outputfilename);
            System.exit(0);
        }
    }

}
