import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Subclassing gives access to the transformer's static methods.
 */
class TestEBNFoptionalityRemoval extends GrammarTransformer
{
	// extends GrammarTransformer, so we have access to the methods
	
	@AfterEach
	void deleteGrammar()
	{
		grammar = new Grammar();
	}
	
	@Test
	void testNestedOptionalityRemoval()
	{
		// given
		parseBNFfromString("<A1> ::= 'a1' [[ 'a2' [[ 'a3' ]] ]] 'a4' | 'a5' [[ 'a6' ]] | EPSILON");
		
		// when
		removeEBNFOptionality();
		
		// then
		Assertions.assertEquals("['a1'<opt-A11>'a4', 'a5'<opt-A11_>, EPSILON]", grammar.rules.get(new Symbol("<A1>")).toString());
		Assertions.assertEquals("['a6', EPSILON]", grammar.rules.get(new Symbol("<opt-A11_>")).toString());
		Assertions.assertEquals("['a2'<opt-opt-A111>, EPSILON]", grammar.rules.get(new Symbol("<opt-A11>")).toString());
		Assertions.assertEquals("['a3', EPSILON]", grammar.rules.get(new Symbol("<opt-opt-A111>")).toString());
	}
}
