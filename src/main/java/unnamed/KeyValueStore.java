/*
 * String map that serializes to key^value^ pairs and parses them back. Null values are stored as
 * empty strings, and records are stored as their encode() text.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class KeyValueStore
{
	private Hashtable entries;
	private static String listSeparator = "\u00a7";
	private static String pairSeparator = "^";
	
	/**
	 * The type string is stored under the key "M2T", so it is serialized along with the other
	 * entries.
	 */
	public KeyValueStore(String type)
	{
		entries = new Hashtable(10);
		entries.put("M2T",type); 
	}
	
	public KeyValueStore(Hashtable h)
	{
		entries = h;
	}
	
	public void put(String key, String value)
	{
		if (value != null)
			entries.put(key, value);
		else
			entries.put(key, "");
	}

	public void putObject(String key, Record r)
	{
		if (r != null)
			put(key, r.encode());
		else
			put(key, (String)null);
	}
	
	/**
	 * The value must start with an item count, and each item must end with the list separator,
	 * e.g. "2§a§b§"; a missing key or count makes parseInt throw.
	 */
	public String[] getList(String key)
	{
		final String text = (String)entries.get(key);
		TokenReader tkr = new TokenReader(text, listSeparator);
		String[] items = new String[Integer.parseInt(tkr.next())];
		for (int i = 0; i < items.length; i++)
			items[i] = tkr.next();
		return items;
	}
	
	public String get(String key)
	{
		return (String) entries.get(key);		
	}
	
	public String serialize()
	{
		StringBuffer sb = new StringBuffer();
		Enumeration enu = entries.keys();
		while (enu.hasMoreElements())
		{
			String key = (String)enu.nextElement();
			String value = (String)entries.get(key);
			sb.append(key).append(pairSeparator).append(value).append(pairSeparator);
		}
		return sb.toString();
	}
	
	public static KeyValueStore parse(String input)
	{
		Hashtable h = new Hashtable(10); 
		TokenReader tkr = new TokenReader(input, pairSeparator);
		String key = tkr.next();
		String value = tkr.next();
		// Reads tokens two at a time until no key remains; any text after the last '^' is dropped.
		while (key != null)
		{
			h.put(key, value);
			key = tkr.next();
			value = tkr.next();
		}
		return new KeyValueStore(h);
	}
}
