/*
 * Checks how Symbol classifies a lexeme and how it compares for equality, building each symbol
 * from a literal and asserting which predicates hold for it.
 */
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

class SymbolTest
{
	@Test
	void testIsTerminal()
	{
		// given
		Symbol totest = new Symbol("'hello'");
		
		// when 
		
		// then
		Assertions.assertTrue(totest.isTerminal());
		// 'hello' contains no angle brackets, so the nonterminal check fails.
		Assertions.assertFalse(totest.isNonTerminal());
		Assertions.assertFalse(totest.isEpsilon());
	}
	
	@Test
	void testIsNonTerminal()
	{
		// given
		Symbol totest = new Symbol("<hello>");
		
		// when
		
		// then
		Assertions.assertTrue(totest.isNonTerminal());
		Assertions.assertFalse(totest.isTerminal());
		Assertions.assertFalse(totest.isEpsilon());
	}
	
	@Test
	void testIsEpsilon()
	{
		// given
		Symbol totest = new Symbol("EPSILON");
		
		// when
		
		// then
		Assertions.assertTrue(totest.isEpsilon());
		// EPSILON has neither angle brackets nor quotes, so both structural checks fail and only
		// the exact-text check holds.
		Assertions.assertFalse(totest.isNonTerminal());
		Assertions.assertFalse(totest.isTerminal());
	}
	
	@Test
	void testIsStart()
	{
		// given
		Symbol totest = new Symbol("<START>");
		
		// when
		
		// then
		Assertions.assertTrue(totest.isStart());
		Assertions.assertFalse(totest.isEpsilon());
		// <START> holds both '<' and '>', so it counts as a nonterminal as well as the start
		// symbol.
		Assertions.assertTrue(totest.isNonTerminal());
		Assertions.assertFalse(totest.isTerminal());
	}
	
	@Test
	void testEquals()
	{
		// given
		Symbol totestnt1 = new Symbol("<equal>");
		Symbol totestnt2 = new Symbol("<equal>");
		Symbol totestnt3 = new Symbol("<notequal>");
		Symbol totestt1 = new Symbol("'equal'");
		Symbol totestt2 = new Symbol("'equal'");
		Symbol totestt3 = new Symbol("'notequal'");
		
		// when
		
		// then
		Assertions.assertTrue(totestnt1.equals(totestnt2));
		Assertions.assertTrue(totestnt1.equals(totestnt1));
		Assertions.assertFalse(totestnt1.equals(totestnt3));
		// An Integer argument has a different class, so equals returns false before any lexeme is
		// compared.
		Assertions.assertFalse(totestnt1.equals(1));
	
		Assertions.assertTrue(totestt1.equals(totestt2));
		Assertions.assertTrue(totestt1.equals(totestt1));
		Assertions.assertFalse(totestt1.equals(totestt3));
		Assertions.assertFalse(totestt1.equals(1));
	}

}
