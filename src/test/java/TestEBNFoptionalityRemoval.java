/**
 * Holds no tests; subclassing gives access to the transformer's static methods.
 */
class TestEBNFoptionalityRemoval extends GrammarTransformer
{
	// extends GrammarTransformer, so we have access to the methods
	
}
