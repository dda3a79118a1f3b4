/*
 * Runs the transformer's grammar rewrites either directly on the inherited grammar field or
 * through main, which reads a grammar file and writes the result plus extra files. Subclassing
 * gives the tests the parse and rewrite methods and the grammar they change, so that grammar is
 * reset after each test.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the transformer's jobs on small grammars, through main where it writes files.
 */
class TestGrammarTransformer extends GrammarTransformer
{
	/**
	 * JUnit gives each test a fresh temporary folder, so in.grm and out.grm never clash between
	 * tests.
	 */
	@TempDir
	Path m_folder;
	
	@AfterEach
	void deleteGrammar()
	{
		// Replaced after every test so the next test does not start from rules left by this one.
		grammar = new Grammar();
	}
	
	// writes the grammar to in.grm, runs main with the options and returns the output file name
	String runMain(String p_grammar, String... p_options) throws IOException
	{
		Files.writeString(m_folder.resolve("in.grm"), p_grammar);
		// Arguments go in as input path, output path, then the options; for example "-leftrec"
		// becomes args[2].
		String[] args = new String[p_options.length + 2];
		args[0] = m_folder.resolve("in.grm").toString();
		args[1] = m_folder.resolve("out.grm").toString();
		System.arraycopy(p_options, 0, args, 2, p_options.length);
		main(args);
		return args[1];
	}
	
	@Test
	void testZeroOrMoreRepetitionRemoval()
	{
		// given
		parseBNFfromString("<A1> ::= 'a1' {{ 'a2' }} 'a3' | 'a4' {{ 'a5' }}");
		
		// when
		removeEBNFZeroOrMoreRepetition();
		
		// then
		Assertions.assertEquals("['a1'<rept-A11>'a3', 'a4'<rept-A11_>]", grammar.rules.get(new Symbol("<A1>")).toString());
		// Each repetition is expected to become a right-recursive rule ending in EPSILON, looked
		// up by its generated name.
		Assertions.assertEquals("['a5'<rept-A11_>, EPSILON]", grammar.rules.get(new Symbol("<rept-A11_>")).toString());
		Assertions.assertEquals("['a2'<rept-A11>, EPSILON]", grammar.rules.get(new Symbol("<rept-A11>")).toString());
	}
	
	@Test
	void testLeftRecursionRemoval() throws IOException
	{
		// when
		String output = runMain("<START> ::= <E>\n<E> ::= <E> '+' <T> | <T>\n<T> ::= 'id'", "-leftrec");
		
		// then
		List<String> lines = Files.readAllLines(Path.of(output));
		// The rule E ::= E '+' T | T should become T followed by a new tail rule that repeats '+'
		// T or ends in EPSILON.
		Assertions.assertTrue(lines.contains("<E> ::= <T> <rightrec-E> "));
		Assertions.assertTrue(lines.contains("<rightrec-E> ::= EPSILON "));
		Assertions.assertTrue(lines.contains("<rightrec-E> ::= '+' <T> <rightrec-E> "));
	}
	
	@Test
	void testOutputFiles() throws IOException
	{
		// when
		String output = runMain("<START> ::= <T> '+' <T>\n<T> ::= 'id' | '(' <T> ')'", "-first", "-follow", "-atocc", "-ucalgary");
		
		// then
		Assertions.assertTrue(Files.readAllLines(Path.of(output)).contains("<T> ::= '(' <T> ')' "));
		Assertions.assertTrue(Files.readAllLines(Path.of(output + ".first")).contains("FIRST(<START>)= ['(', 'id']"));
		// $ is in FOLLOW(<T>) because <T> ends the start rule.
		Assertions.assertTrue(Files.readAllLines(Path.of(output + ".follow")).contains("FOLLOW(<T>)= [')', $, '+']"));
		Assertions.assertTrue(Files.readAllLines(Path.of(output + ".atocc")).contains("START -> T '+' T "));
		// In this format '(' and ')' are expected as lpar and rpar.
		Assertions.assertTrue(Files.readAllLines(Path.of(output + ".ucalgary")).contains("T -> lpar T rpar  . "));
	}
}
