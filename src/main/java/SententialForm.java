/*
 * Holds one right-hand side of a rule as an ordered list of Symbol objects, edited in place by
 * index through get, set, add and remove.
 */
import java.util.ArrayList;

public class SententialForm
{
	private ArrayList<Symbol> m_symbols = new ArrayList<Symbol>();
	
	public SententialForm()
	{
		m_symbols = new ArrayList<Symbol>();
	}
	
	public SententialForm(Symbol p_symbol)
	{
		m_symbols.add(p_symbol);
	}
	
	public SententialForm(ArrayList<Symbol> p_arraylist)
	{
		// Keeps the caller's list itself, so later changes through either reference show in both.
		m_symbols = p_arraylist;
	}
	
	public int size()
	{
		return m_symbols.size();
	}
	
	public ArrayList<Symbol> getSymbols()
	{
		return m_symbols;
	}
	
	public void add(Symbol p_symbol)
	{
		m_symbols.add(p_symbol);
	}
	
	public void remove(int p_index)
	{
		m_symbols.remove(p_index);
	}
	
	public Symbol get(int p_index)
	{
		return m_symbols.get(p_index);
	}
	
	public Symbol set(int p_index, Symbol p_symbol)
	{
		return m_symbols.set(p_index, p_symbol);
	}
	
	public String toString()
	{
		String stringtooutput = new String();
		for (Symbol symbol : m_symbols)
			stringtooutput += symbol;
		return stringtooutput;
	}
}
