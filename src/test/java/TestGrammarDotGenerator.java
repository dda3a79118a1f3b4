import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TestGrammarDotGenerator
{
	@Test
	void testDotFile(@TempDir Path p_folder) throws IOException
	{
		// given
		Files.writeString(p_folder.resolve("in.grm"), "<A1> ::= '\"\\'");
		
		// when
		GrammarDotGenerator.main(new String[] {p_folder.resolve("in.grm").toString(), p_folder.resolve("out.dot").toString()});
		
		// then
		String dot = Files.readString(p_folder.resolve("out.dot"));
		Assertions.assertTrue(dot.startsWith("digraph G { \n"));
		// the terminal '"\' is node 7 at depth 5, below its element node 6 at depth 4; its quote
		// and backslash are escaped
		Assertions.assertTrue(dot.contains("\"5_7\"[label=\"terminal\\n '\\\"\\\\' \"]\n"));
		Assertions.assertTrue(dot.contains("\"4_6\"->\"5_7\"\n"));
	}
}
