/*
 * Reads a BNF grammar file, parses it with the generated BNF lexer and parser, and writes the
 * parse tree as a Graphviz DOT digraph. generateDOTASTelements walks the tree in preorder and
 * fills three parallel static lists with each rule node's depth, rule name and text, so one index
 * names one node. printDOT then writes a labelled node per index through printLabel. It also
 * writes an edge to each node from its parent, which getPos finds from the depths alone.
 */
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.RuleContext;
import org.antlr.v4.runtime.tree.ParseTree;

public class GrammarDotGenerator extends GrammarTool {
    /**
     * Depths are kept as decimal strings and are parsed back wherever they are compared.
     */
    static ArrayList<String> Depth = new ArrayList<String>();
    static ArrayList<String> Type = new ArrayList<String>();
    static ArrayList<String> Content = new ArrayList<String>();
    static String m_outputfilename = new String();
    static String m_outputstring = new String();

    public static void main( String[] args) throws IOException {
        boolean isinput = false;
        boolean isoutput = false;

        // check that input and output filename is provided
        for (int argIndex = 0; argIndex < args.length; argIndex++) {
            // Only the first argument is checked for the grammar name and only the second for the
            // output name; -verbose is read at any position.
            if (argIndex == 0 && args[argIndex].contains(".grm")) {
                isinput = true;
            }
            if (argIndex == 1 && args[argIndex].contains(".dot")) {
                isoutput = true;
            }
            if (args[argIndex].equals("-verbose")) {
                m_isverbose = true;
            }
        }
        if (!isinput || !isoutput) {
            System.out.println("Syntax: GrammarTransformer <inputfilename.grm> <outputfilename.grm>");
            System.exit(0);
        }
        if (m_isverbose) {
            System.out.println("input file: " + args[0]);
            System.out.println("output file: " + args[1]);
        }

        // Load file and produce AST
        String inputString = readFileAsString(args[0]);
        ANTLRInputStream input = new ANTLRInputStream(inputString);
        BNFLexer lexer = new BNFLexer(input);
        CommonTokenStream tokens = new CommonTokenStream(lexer);
        BNFParser parser = new BNFParser(tokens);
        ParserRuleContext ctx = parser.rulelist();

        // Generate DOT representation with depths, element identifier, and ruletype + ctx.getText()

        generateDOTASTelements(ctx, true, 0);
        // The walk ran with verbose set, so no node was skipped and the root rulelist is index 0
        // at depth 0.
        m_outputstring += "digraph G { \n";
        printDOT();
        m_outputstring += "}";

        // Write output to file
        File file = new File(args[1]);
        try (PrintWriter out = new PrintWriter(file)) {
            out.println(m_outputstring);
        } catch (Exception e) {
            System.out.println("File cannot be written: " + args[1]);
            System.exit(0);
        }

        if (m_isverbose) {
            System.out.println("dot representation of the grammar output to file: " + args[1] + "\n" + "Processing done.");
        }
    }

    private static void generateDOTASTelements(RuleContext ctx, boolean verbose, int indentation) {
        // A node is skipped only when verbose is false and its only child is a rule; its children
        // then keep its depth, so the chain shows as one level.
        boolean toBeIgnored = (!verbose && ctx.getChildCount() == 1 && ctx.getChild(0) instanceof ParserRuleContext);

        if (!toBeIgnored) {
            String ruleName = BNFParser.ruleNames[ctx.getRuleIndex()];
            Depth.add(Integer.toString(indentation));
            Type.add(ruleName);
            Content.add(ctx.getText());
        }

        for (int i = 0; i < ctx.getChildCount(); i++) {
            ParseTree element = ctx.getChild(i);
            if (element instanceof RuleContext) {
                generateDOTASTelements((RuleContext) element, verbose, indentation + (toBeIgnored ? 0 : 1));
            }
        }
    }

    private static void printDOT() {
        printLabel();
        int pos = 0;
        // Index 0 is the root, so edges start at 1; in preorder the parent of node i is the last
        // earlier node one level up.
        for(int i = 1; i < Depth.size(); i++) {
            pos = getPos(Integer.parseInt(Depth.get(i)) - 1, i);
            // A node id is its depth and its index, quoted and joined by "_", so depth 2 at index 7
            // is "2_7".
            m_outputstring += "\"" + (Integer.parseInt(Depth.get(i)) - 1) + "_" + pos + "\"->\"" + Depth.get(i) + "_" + i + "\"\n";
        }
    }
    private static void printLabel() {
        for(int i = 0; i < Depth.size(); i++) {
            // backslashes and double quotes in the rule text are escaped so the label ends where it should
            m_outputstring += "\"" + Depth.get(i) + "_" + i + "\"[label=" + "\"" + Type.get(i) + "\\n " + Content.get(i).replace("\\", "\\\\").replace("\"", "\\\"") + " \"]" + "\n";
        }
    }
    /**
     * Returns the last index below limit at the given depth, or 0 if there is none.
     */
    private static int getPos(int depth, int limit) {
        // For depths [0,1,2,1,2], node 4 at depth 2 searches depth 1 below index 4, keeps 3 over
        // 1, and gets the edge 1_3 to 2_4.
        int pos = 0;
        for (int i = 0; i < limit; i++) {
            if (Integer.parseInt(Depth.get(i)) == depth) pos = i;
            }
        return pos;
    }

}
