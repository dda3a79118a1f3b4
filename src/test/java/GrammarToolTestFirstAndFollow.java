import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Checks FIRST and FOLLOW sets on a small grammar parsed into the inherited shared grammar before
 * each test.
 */
class GrammarToolTestFirstAndFollow extends GrammarTool
{
	String m_simplegrammar;
	
	@BeforeEach
	void initiateGrammar()
	{
		System.out.println("before");
		m_simplegrammar = new String();
		m_simplegrammar = "<START> ::= <A1>\n" + "<A1> ::= 'a1' <B1>\n" + "<A1> ::= 'a2' <B2>\n" +
				"<A1> ::= " + "EPSILON" + "\n" + "<B1> ::= 'b1' <B2>\n" + "<B2> ::= 'b2'";
		parseBNFfromString(m_simplegrammar);
	}
	
	@AfterEach
	void deleteGrammar()
	{
		System.out.println("after");
		// Resets the shared grammar so rules parsed for one test do not carry over into the next.
		grammar = new Grammar();
	}
	
	@Test
	void testGetFirstSet()
	{
		// given
		Set<Symbol> computed = new HashSet<Symbol>();
		Set<Symbol> expected = new HashSet<Symbol>();
		
		// when
		computed = grammar.getFirstSet(new Symbol("<A1>"));
		// <A1> has three alternatives, starting with 'a1', 'a2' and EPSILON, so each one lands in
		// its FIRST set.
		expected.add(new Symbol("'a1'"));
		expected.add(new Symbol("'a2'"));
		expected.add(new Symbol("EPSILON"));
		
		// then
		Assertions.assertEquals(expected,computed);
	}
	
	@Test
	void testGetFollowSet()
	{
		// given
		Set<Symbol> computed = new HashSet<Symbol>();
		Set<Symbol> expected = new HashSet<Symbol>();
		
		// when
		computed = grammar.getFollowSet(new Symbol("<A1>"));
		// <A1> appears only at the end of <START>, so its FOLLOW set is just the end marker.
		expected.add(new Symbol("$"));
		
		// then
		Assertions.assertEquals(expected,computed);
	}
}
