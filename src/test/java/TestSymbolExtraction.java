/*
 * Parses a small BNF grammar into the shared grammar inherited from GrammarTool. It then checks
 * that the sets of nonterminals and terminals taken from that grammar hold exactly the expected
 * symbols.
 */
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TestSymbolExtraction extends GrammarTool
{
		String m_simplegrammar;
	
	@BeforeEach
	void initiateGrammar()
	{
		// EPSILON appears as a right-hand side but is neither quoted nor bracketed, so neither
		// expected set lists it.
		m_simplegrammar = "<START> ::= <A1>\n" + "<A1> ::= 'a1' <B1>\n" + "<A1> ::= 'a2' <B2>\n" +
				"<A1> ::= " + "EPSILON" + "\n" + "<B1> ::= 'b1' <B2>\n" + "<B2> ::= 'b2'";
	}
	
	@AfterEach
	void deleteGrammar()
	{
		// the shared grammar must be empty for the next class's tests
		grammar = new Grammar();
	}
	
	@Test
	void testExtractNonTerminals()
	{
		// given
		parseBNFfromString(m_simplegrammar);
		Set<Symbol> computed = grammar.getAllNonTerminals();
		Set<Symbol> expected = new HashSet<Symbol>();
		expected.add(new Symbol("<START>"));
		expected.add(new Symbol("<A1>"));
		expected.add(new Symbol("<B1>"));
		expected.add(new Symbol("<B2>"));
		
		// when
		
		// then
		Assertions.assertEquals(computed, expected);
	}
	
	@Test
	void testExtractTerminals()
	{
		// given
		parseBNFfromString(m_simplegrammar);
		// Only the four quoted symbols are expected, so nonterminals such as <A1> must not appear
		// here.
		Set<Symbol> computed = grammar.getAllTerminals();
		Set<Symbol> expected = new HashSet<Symbol>();
		expected.add(new Symbol("'a1'"));
		expected.add(new Symbol("'a2'"));
		expected.add(new Symbol("'b1'"));
		expected.add(new Symbol("'b2'"));
		
		// when
		
		// then
		Assertions.assertEquals(computed, expected);
	}
}
