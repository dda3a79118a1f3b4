/**
 * Wraps one grammar symbol as an unchangeable lexeme and classifies it by its text. A nonterminal
 * contains both '<' and '>', a terminal starts and ends with a single quote, and EPSILON and
 * <START> are matched exactly. Equality compares lexemes, and the hash sums the character codes
 * modulo 100, so equal lexemes hash alike.
 */
public final class Symbol
{
	private final String m_lexeme; // this is intended to be a final class, hence the "public final class" definition.
	
	public Symbol(String new_lexeme)
	{
		m_lexeme = new_lexeme;
	}
	
	public String toString()
	{
		return m_lexeme;
	}
	
	public boolean isEpsilon()
	{
		return (m_lexeme.equals("EPSILON"));
	}
	
	public boolean isStart()
	{
		return m_lexeme.equals("<START>");
	}
	
	public boolean equals (Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		
		Symbol symbol = (Symbol) o;

	    return m_lexeme != null ? m_lexeme.equals(symbol.m_lexeme) : symbol.m_lexeme == null;
	}

	public boolean isNonTerminal()
	{
		if (m_lexeme.indexOf('<') != -1 && m_lexeme.indexOf('>') != -1)
			return true;
		else
			return false;
	}

	public boolean isTerminal()
	{
		if (m_lexeme.charAt(0) == '\'' && m_lexeme.charAt(m_lexeme.length() - 1) == '\'')
			return true;
		else
			return false;
	}
	
	public int hashCode()
	{
		int hashcode = 0;
		for (int index = 0; index < m_lexeme.length(); index++)
			hashcode += m_lexeme.charAt(index);
		return hashcode % 100;
	}
		
}
