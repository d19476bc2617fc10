/*
 * Holds a player's names, gender and handicap, with the handicap kept as an integer count of
 * tenths. A player encodes to the same text of key and value pairs separated by ';' that Course
 * uses, and decodes from it through a Hashtable of those pairs.
 */
package unnamed;

import java.util.Hashtable;

public class Player extends Record
{
	private String firstName;
	private String lastName;
	private char gender;
	/**
	 * Handicap in tenths, as formatHandicap reads it: 125 is shown as 12.5.
	 */
	public int handicap;
	
	public static final char SEPARATOR = ';';
	public static final String KEY_FIRST_NAME = "PF";
	public static final String KEY_LAST_NAME = "PL";
	public static final String KEY_GENDER = "PS";
	public static final String KEY_HANDICAP = "PH";
	
	
	
	public Player(String first,String last,char gend, String handicap)
	{
		this.firstName = first;
		this.lastName = last;
		this.gender = gend;
		
		this.parseHandicap(handicap);
	}
	
	public Player(String first,String last,char gend, int handicap)
	{
		this.firstName = first;
		this.lastName = last;
		this.gender = gend;
		this.handicap = handicap;
	}

	public String getFirstName()
	{
		return this.firstName;
	}
	
	public String getLastName()
	{
		return this.lastName;
	}
	
	/**
	 * Returns the first name, followed by a space and the last name's first letter when a last
	 * name is present.
	 */
	public String getDisplayName()
	{
		String result = this.firstName;
		if (this.lastName != null && this.lastName.length() >0)
		{
			result = result + " "+this.lastName.charAt(0);
		}
		return result;
	}
	public char getGender()
	{
		return this.gender;
	}
	
	public int getHandicap()
	{
		return this.handicap;
	}

	/**
	 * Splits the tenths by division and remainder: 125 gives 12 and 5, so the text is 12.5.
	 */
	public String formatHandicap()
	{
		return Integer.toString(this.handicap/10)+"."+Integer.toString(this.handicap%10);
	}
	
	/**
	 * Appends '.' so that a whole number such as 12 still ends in a separator. When no fraction
	 * comes back it counts as 0, giving 120. The fraction is added as a plain integer, so it must
	 * be a single digit: 12.5 gives 12 * 10 + 5 = 125.
	 */
	public void parseHandicap(String formattedNumber)
	{
		String str = formattedNumber+".";
		TokenReader reader = new TokenReader(str, '.');
		String fieldStr = reader.next();
		String fraString = reader.next();
		if(fraString == null)
		{
			fraString = "0";
		}
		System.out.println("main: "+fieldStr+" fraction: "+fraString);
		
		this.handicap=Integer.parseInt(fieldStr)*10+Integer.parseInt(fraString);
		
	}
	
	public String encode()
	{
		return encodePlayer();
	}
	
	public static Record decode(String data)
	{
		return decodeFromString(data);
	}
	
	public String encodePlayer()
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(Player.KEY_FIRST_NAME).append(SEPARATOR).append(firstName).append(SEPARATOR);
		sbuf.append(Player.KEY_LAST_NAME).append(SEPARATOR).append(lastName).append(SEPARATOR);
		sbuf.append(Player.KEY_GENDER).append(SEPARATOR).append(gender).append(SEPARATOR);
		// The handicap is written as raw tenths, which decodeFromString passes straight to the int
		// constructor.
		sbuf.append(Player.KEY_HANDICAP).append(SEPARATOR).append(Integer.toString(handicap)).append(SEPARATOR);
					
		return new String(sbuf);
	}
	
	public static Record decodeFromString(String data)
	{
		
		
		System.out.println("Player.decodeFromString2: ");
		Hashtable table = new Hashtable();
		
		TokenReader reader = new TokenReader(data,SEPARATOR);
		String key = reader.next();
		String value = reader.next();
		while( key != null)
		{
			table.put(key,value);
			key = reader.next();
			value = reader.next();
		}
		// Gender must be present and non-empty, and the handicap must be a valid integer;
		// otherwise this line throws.
		Player ply = new Player((String)table.get(KEY_FIRST_NAME),(String)table.get(KEY_LAST_NAME),
												((String)table.get(KEY_GENDER)).charAt(0),Integer.parseInt((String)table.get(KEY_HANDICAP)));
		
		return ply;	
		
	}

	/**
	 * Full name, unlike the shortened form from getDisplayName.
	 */
	public String getName()
	{
		return this.firstName + " "+this.lastName;
	}

	public String getTypeName()
	{
		return "no.syneria.wegolf.client.Player";
	}
	
}
