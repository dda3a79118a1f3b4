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
	// <A1> is nullable and <B1> is not; parsed on top of the simple grammar
	String m_nullableprefixes = "<C1> ::= <A1> <B1> <A1>\n" + "<D1> ::= <C1> 'd1'";
	
	@BeforeEach
	void initiateGrammar()
	{
		System.out.println("before");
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

	@Test
	void testEachParseStartsWithNoPendingAlternative()
	{
		// given: the grammar parsed before this test, whose last lhs is <B2>
		grammar = new Grammar();
		
		// when
		parseBNFfromString(m_simplegrammar);
		
		// then
		Assertions.assertEquals("['b2']", grammar.rules.get(new Symbol("<B2>")).toString());
	}
	
	@Test
	void testGetFirstSetPastNullablePrefix()
	{
		// given
		parseBNFfromString(m_nullableprefixes);
		
		// when
		Set<Symbol> computed = grammar.getFirstSet(new Symbol("<C1>"));
		
		// then
		Assertions.assertEquals(Set.of(new Symbol("'a1'"), new Symbol("'a2'"), new Symbol("'b1'")), computed);
	}
	
	@Test
	void testGetFollowSetAddsFollowOfLhsWhenRestIsNullable()
	{
		// given
		parseBNFfromString(m_nullableprefixes);
		
		// when
		Set<Symbol> computed = grammar.getFollowSet(new Symbol("<B1>"));
		
		// then: FIRST(<A1>) without EPSILON and FOLLOW(<C1>) = {'d1'}, plus FOLLOW(<A1>) = {$, 'b1', 'd1'}
		// from <A1> ::= 'a1' <B1>
		Assertions.assertEquals(Set.of(new Symbol("'a1'"), new Symbol("'a2'"), new Symbol("'b1'"), new Symbol("'d1'"), new Symbol("$")), computed);
	}
	
	@Test
	void testGetFirstSetOfNullableLeftRecursiveRuleAndUndefinedSymbol()
	{
		// given: <L1> is nullable and left-recursive; <U1> has no rules
		parseBNFfromString("<L1> ::= <L1> 'x1' | <U1> | EPSILON");
		
		// then
		Assertions.assertEquals(Set.of(new Symbol("'x1'"), new Symbol("EPSILON")), grammar.getFirstSet(new Symbol("<L1>")));
	}
	
	@Test
	void testGetFollowSetThroughStartSymbolAndCycle()
	{
		// given: <S1> and <T1> end each other's right-hand side, and <START> stands between brackets
		grammar = new Grammar();
		parseBNFfromString("<START> ::= '(' <START> ')' | <S1>\n" + "<S1> ::= 'if' <T1>\n" + "<T1> ::= <S1> | 'x1'");
		
		// then: FOLLOW(<T1>) = FOLLOW(<S1>) = FOLLOW(<START>)
		Assertions.assertEquals(Set.of(new Symbol("')'"), new Symbol("$")), grammar.getFollowSet(new Symbol("<T1>")));
	}
	
	@Test
	void testIsNullable()
	{
		// given
		parseBNFfromString(m_nullableprefixes);
		
		// then: only the last alternative of <A1> is nullable; <C1> has a non-nullable symbol between nullable ones
		Assertions.assertTrue(grammar.isNullable(new Symbol("<A1>")));
		Assertions.assertFalse(grammar.isNullable(new Symbol("<C1>")));
	}
}
