/*
 * Holds one golf course in memory and converts it to and from a flat text of alternating keys and
 * values, each followed by ';'. encodeCourse writes the header fields and the sixteen tee slope
 * and rating strings. It then writes each hole's six fields through the encode method of the Hole
 * objects that createHole builds. decodeFromString collects such text into a Hashtable, builds a
 * Course whose constructor makes default holes, and then overwrites each hole from its keys. Hole
 * keys come from holeKey, so the encoder and decoder must agree on the FIELD_ indices and the
 * stride.
 */
package unnamed;

import java.util.Hashtable;

/**
 * A course record: header fields, each tee's slopes and course ratings for men and women, and one
 * Hole per hole. It is stored as a flat "key;value;" text that decodeFromString reads back.
 */
public class Course extends Record
{
	//Plain text course fields
	public String name;
	public String club;
	public String region;
	public String tag; 
	/**
	 * Number of holes that encodeCourse writes and decodeFromString rebuilds. It is kept apart
	 * from holes.length, so both must be set together, as the five-argument constructor does.
	 */
	public byte holeCount;
	/**
	 * Appended as a single character; decodeFromString reads back only the first character of the
	 * stored value.
	 */
	public char teeCode;
	public Hole [] holes;
	
	//Reference colours of the tees
	public static final String[]COLOURS = {"Yellow","Red","White","Blue"};
	/**
	 * These indices match the positions in COLOURS and select the slot in the four slope and rating
	 * arrays.
	 */
	public static final int YELLOW = 0;
	public static final int RED = 1;
	public static final int WHITE = 2;
	public static final int BLUE = 3;
	
	//Slope and course rating of each tee, for men and for women
	public String[]menSlopes = new String[COLOURS.length];
	/**
	 * Each of the four arrays has one slot per entry of COLOURS. Slots stay null until they are
	 * set, and encodeCourse writes a null slot as an empty value.
	 */
	public String[]menRatings = new String[COLOURS.length];
	public String[]womenSlopes = new String[COLOURS.length];
	public String[]womenRatings = new String[COLOURS.length];
	
	public static final String EMPTY = "";
	public static final String PRIVATE_SUFFIX = " (private)";
	public static final char SEPARATOR = ';';
	
	//Keys to use during Encoding and decoding of records;
	private static final String KEY_NAME = "C1";
	private static final String KEY_CLUB = "C2";
	private static final String KEY_REGION = "C3";
	private static final String KEY_HOLE_COUNT = "C5";
	private static final String KEY_TEE = "C6";
	private static final String KEY_TAG = "CU";
	
	/**
	 * Rating keys start with CR and slope keys with CS, then M or W for men or women, then the tee
	 * colour's initial.
	 */
	private static final String KEY_MEN_RATING_YELLOW = "CRMY";
	private static final String KEY_MEN_SLOPE_YELLOW = "CSMY";
	private static final String KEY_MEN_RATING_RED = "CRMR";
	private static final String KEY_MEN_SLOPE_RED = "CSMR";
	private static final String KEY_MEN_RATING_WHITE = "CRMW";
	private static final String KEY_MEN_SLOPE_WHITE = "CSMW";
	private static final String KEY_MEN_RATING_BLUE = "CRMB";
	private static final String KEY_MEN_SLOPE_BLUE = "CSMB";
	private static final String KEY_WOMEN_RATING_YELLOW = "CRWY";
	private static final String KEY_WOMEN_SLOPE_YELLOW = "CSWY";
	private static final String KEY_WOMEN_RATING_RED = "CRWR";
	private static final String KEY_WOMEN_SLOPE_RED = "CSWR";
	private static final String KEY_WOMEN_RATING_WHITE = "CRWW";
	private static final String KEY_WOMEN_SLOPE_WHITE = "CSWW";
	private static final String KEY_WOMEN_RATING_BLUE = "CRWB";
	private static final String KEY_WOMEN_SLOPE_BLUE = "CSWB";
	
	/**
	 * holeKey numbers a hole field as BASE_INDEX + hole * KEY_STRIDE + field, so each hole owns a
	 * block of ten numbers and only field indices 0 to 9 stay inside that block.
	 */
	private static final int BASE_INDEX = 0;
	private static final int KEY_STRIDE = 10;
	
	/**
	 * Field indices within a hole's key block. Their tee order (yellow, white, red, blue) differs
	 * from the YELLOW to BLUE array indices above, so the two sets are not interchangeable.
	 */
	private static final int FIELD_PAR = 0;
	private static final int FIELD_HANDICAP = 1;
	private static final int FIELD_YELLOW = 2;
	private static final int FIELD_WHITE = 3;
	private static final int FIELD_RED = 4;
	private static final int FIELD_BLUE = 5;
	
	/**
	 * Leaves every field at its default, with holes null, so holes and holeCount must be set
	 * before the totals or the encoder are used.
	 */
	public Course()
	{
		
	}
	
	/**
	 * Each hole gets a default from createHole: number index + 1, par 4, handicap 0 and all four
	 * lengths 0. The argument order is name, region, club, which differs from the field order, and
	 * decodeFromString passes its values in that order.
	 */
	public Course(String name,String region, String club, char tee, byte holes)
	{
		this.name = name;
		this.club = club;
		this.region = region;
		this.teeCode = tee;
		this.holeCount = holes;
		this.holes = new Hole[holes];
		for(int i = 0; i<this.holes.length;i++)
		{
			this.holes[i] = createHole((byte)(i+1),(byte)4,(byte)0,0,0,0,0);
		}
	}

	/**
	 * Sums par over holes[0] to holes[last - 1]. A last of 0 gives 0, and a last above
	 * holes.length throws ArrayIndexOutOfBoundsException. For example, parTotal(9) on the default
	 * holes is 9 * 4 = 36.
	 */
	public int parTotal (int last)
	{
		int sum = 0;
		for (int i = 0; i< last; i++)
		{
			sum += holes[i].par;
		}
		return sum;
	}
	
	/**
	 * Same summing pattern as parTotal, over the yellow lengths; the red, white and blue totals
	 * below work the same way.
	 */
	public int yellowLengthTotal (int last)
	{
		int sum = 0;
		for (int i = 0; i< last; i++)
		{
			sum += holes[i].yellowLength;
		}
		return sum;
	}
	
	public int redLengthTotal (int last)
	{
		int sum = 0;
		for (int i = 0; i< last; i++)
		{
			sum += holes[i].redLength;
		}
		return sum;
	}
	
	public int whiteLengthTotal (int last)
	{
		int sum = 0;
		for (int i = 0; i< last; i++)
		{
			sum += holes[i].whiteLength;
		}
		return sum;
	}
	
	public int blueLengthTotal (int last)
	{
		int sum = 0;
		for (int i = 0; i< last; i++)
		{
			sum += holes[i].blueLength;
		}
		return sum;
	}
	
	
	public String encode()
	{
		return encodeCourse();
	}
	
	/**
	 * Static counterpart of encode; the Record it returns is a Course.
	 */
	public static Record decode (String data)
	{
		return decodeFromString(data);
	}
	
	/**
	 * The parameters take blue before white, unlike the encoded field order, so callers must pass
	 * the lengths in this order. The anonymous Hole sets its fields in an instance initializer and
	 * overrides encode.
	 */
	public Hole createHole (final byte number,
									final byte parValue,
									final byte handicapValue,
									final int yellow,
									final int red,
									final int blue,
									final int white)
	{
		return new Hole(){
			{
				holeNumber = number;
				this.par = parValue;
				this.handicap = handicapValue;
				this.yellowLength = yellow;
				this.redLength = red;
				this.blueLength = blue;
				this.whiteLength = white;
			}
			
			 // Writes six key;value pairs. For hole 1 with par 4 and every other field 0, the text
			 // is C10;4;C11;0;C12;0;C13;0;C14;0;C15;0;.
			 public String encode ()
			{
				StringBuffer sbuf = new StringBuffer();
				sbuf.append(holeKey(holeNumber,FIELD_PAR)).append(SEPARATOR);
				sbuf.append(par).append(SEPARATOR);
				sbuf.append(holeKey(holeNumber,FIELD_HANDICAP)).append(SEPARATOR);
				sbuf.append(handicap).append(SEPARATOR);
				sbuf.append(holeKey(holeNumber,FIELD_YELLOW)).append(SEPARATOR);
				sbuf.append(yellowLength).append(SEPARATOR);
				sbuf.append(holeKey(holeNumber,FIELD_WHITE)).append(SEPARATOR);
				sbuf.append(whiteLength).append(SEPARATOR);
				sbuf.append(holeKey(holeNumber,FIELD_RED)).append(SEPARATOR);
				sbuf.append(redLength).append(SEPARATOR);
				sbuf.append(holeKey(holeNumber,FIELD_BLUE)).append(SEPARATOR);
				sbuf.append(blueLength).append(SEPARATOR);
				
				return new String(sbuf);
			}
		};
	}
	
	public String getName()
	{
		return this.name;
	}

	//Key of a hole field: "C" followed by hole number * 10 + field index
	public static String holeKey (byte hole, int field)
	{
		StringBuffer sbuf = new StringBuffer();
		// With BASE_INDEX 0 and KEY_STRIDE 10, hole 3 with FIELD_YELLOW (2) gives 0 + 30 + 2 = 32,
		// so the key is C32. Par on hole 10 gives C100.
		sbuf.append("C").append(Integer.toString(BASE_INDEX+hole*KEY_STRIDE+field));
		return new String(sbuf);
	}
	
	/**
	 * StringBuffer.append writes a null String as the text null, so null fields go through this to
	 * leave an empty value after their key.
	 */
	public final String orEmpty (String str)
	{
		return str==null?EMPTY:str;
	}
	/**
	 * Values are appended as they are, with no escaping, so they must not contain SEPARATOR. The
	 * header and tee pairs come first, followed by each hole's own encoding.
	 */
	public String encodeCourse()
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(Course.KEY_NAME).append(SEPARATOR).append(orEmpty(name)).append(SEPARATOR);
		sbuf.append(Course.KEY_CLUB).append(SEPARATOR).append(orEmpty(club)).append(SEPARATOR);
		sbuf.append(Course.KEY_REGION).append(SEPARATOR).append(orEmpty(region)).append(SEPARATOR);
		sbuf.append(Course.KEY_TAG).append(SEPARATOR).append(orEmpty(tag)).append(SEPARATOR);
		sbuf.append(Course.KEY_TEE).append(SEPARATOR).append(teeCode).append(SEPARATOR);
		sbuf.append(Course.KEY_HOLE_COUNT).append(SEPARATOR).append(holeCount).append(SEPARATOR);
		sbuf.append(Course.KEY_MEN_RATING_YELLOW).append(SEPARATOR).append(orEmpty(menRatings[Course.YELLOW])).append(SEPARATOR);
		sbuf.append(Course.KEY_MEN_SLOPE_YELLOW).append(SEPARATOR).append(orEmpty(menSlopes[Course.YELLOW])).append(SEPARATOR);
		sbuf.append(Course.KEY_MEN_RATING_WHITE).append(SEPARATOR).append(orEmpty(menRatings[Course.WHITE])).append(SEPARATOR);
		sbuf.append(Course.KEY_MEN_SLOPE_WHITE).append(SEPARATOR).append(orEmpty(menSlopes[Course.WHITE])).append(SEPARATOR);
		sbuf.append(Course.KEY_MEN_RATING_RED).append(SEPARATOR).append(orEmpty(menRatings[Course.RED])).append(SEPARATOR);
		sbuf.append(Course.KEY_MEN_SLOPE_RED).append(SEPARATOR).append(orEmpty(menSlopes[Course.RED])).append(SEPARATOR);
		sbuf.append(Course.KEY_MEN_RATING_BLUE).append(SEPARATOR).append(orEmpty(menRatings[Course.BLUE])).append(SEPARATOR);
		sbuf.append(Course.KEY_MEN_SLOPE_BLUE).append(SEPARATOR).append(orEmpty(menSlopes[Course.BLUE])).append(SEPARATOR);
		sbuf.append(Course.KEY_WOMEN_RATING_YELLOW).append(SEPARATOR).append(orEmpty(womenRatings[Course.YELLOW])).append(SEPARATOR);
		sbuf.append(Course.KEY_WOMEN_SLOPE_YELLOW).append(SEPARATOR).append(orEmpty(womenSlopes[Course.YELLOW])).append(SEPARATOR);
		sbuf.append(Course.KEY_WOMEN_RATING_WHITE).append(SEPARATOR).append(orEmpty(womenRatings[Course.WHITE])).append(SEPARATOR);
		sbuf.append(Course.KEY_WOMEN_SLOPE_WHITE).append(SEPARATOR).append(orEmpty(womenSlopes[Course.WHITE])).append(SEPARATOR);
		sbuf.append(Course.KEY_WOMEN_RATING_RED).append(SEPARATOR).append(orEmpty(womenRatings[Course.RED])).append(SEPARATOR);
		sbuf.append(Course.KEY_WOMEN_SLOPE_RED).append(SEPARATOR).append(orEmpty(womenSlopes[Course.RED])).append(SEPARATOR);
		sbuf.append(Course.KEY_WOMEN_RATING_BLUE).append(SEPARATOR).append(orEmpty(womenRatings[Course.BLUE])).append(SEPARATOR);
		sbuf.append(Course.KEY_WOMEN_SLOPE_BLUE).append(SEPARATOR).append(orEmpty(womenSlopes[Course.BLUE])).append(SEPARATOR);
		
		// Requires holes to hold at least holeCount entries.
		for (int i = 0; i<holeCount;i++)
		{
			sbuf.append(holes[i].encode());
		}
		System.out.println("Course.encodeAsSting2:exit");
		return new String(sbuf);
	}
	
	/**
	 * Pairs are collected by key, so their order in the text does not matter, and a repeated key
	 * keeps its last value.
	 */
	public static Record decodeFromString(String str)
	{
		System.out.println("Course.decodeFromString2: ");
		Hashtable table = new Hashtable();
		
		TokenReader reader = new TokenReader(str,SEPARATOR);
		String key = reader.next();
		String value = reader.next();
		// The loop stops when the key token is null; a value token is read along with every key.
		while( key != null)
		{
			table.put(key,value);
			key = reader.next();
			value = reader.next();
		}
		// The constructor sizes holes from the count and fills them with defaults that the loop
		// below overwrites. A missing hole count makes Byte.parseByte throw NumberFormatException,
		// and a missing tee value fails at charAt.
		Course c = new Course((String)table.get(KEY_NAME),(String)table.get(KEY_REGION),(String)table.get(KEY_CLUB)
												,((String)table.get(KEY_TEE)).charAt(0),Byte.parseByte((String)table.get(KEY_HOLE_COUNT)));
		
		// A tag, rating or slope that is absent from the text comes back as null, not as empty.
		c.tag = (String)table.get(KEY_TAG);
		
		c.menRatings[Course.YELLOW] = (String) table.get(KEY_MEN_RATING_YELLOW);
		c.menSlopes[Course.YELLOW] = (String) table.get(KEY_MEN_SLOPE_YELLOW);
		c.menRatings[Course.WHITE] = (String)table.get(KEY_MEN_RATING_WHITE);
		c.menSlopes[Course.WHITE] = (String) table.get(KEY_MEN_SLOPE_WHITE);
		c.menRatings[Course.RED] = (String) table.get(KEY_MEN_RATING_RED);
		c.menSlopes[Course.RED] = (String)table.get(KEY_MEN_SLOPE_RED);
		c.menRatings[Course.BLUE] = (String) table.get(KEY_MEN_RATING_BLUE);
		c.menSlopes[Course.BLUE] = (String) table.get(KEY_MEN_SLOPE_BLUE);
		
		c.womenRatings[Course.YELLOW] = (String) table.get(KEY_WOMEN_RATING_YELLOW);
		c.womenSlopes[Course.YELLOW] = (String) table.get(KEY_WOMEN_SLOPE_YELLOW);
		c.womenRatings[Course.WHITE] = (String)table.get(KEY_WOMEN_RATING_WHITE);
		c.womenSlopes[Course.WHITE] = (String) table.get(KEY_WOMEN_SLOPE_WHITE);
		c.womenRatings[Course.RED] = (String) table.get(KEY_WOMEN_RATING_RED);
		c.womenSlopes[Course.RED] = (String)table.get(KEY_WOMEN_SLOPE_RED);
		c.womenRatings[Course.BLUE] = (String) table.get(KEY_WOMEN_RATING_BLUE);
		c.womenSlopes[Course.BLUE] = (String) table.get(KEY_WOMEN_SLOPE_BLUE);
		
		// The hole count is parsed a second time from the same key, so it equals c.holeCount.
		byte holes = Byte.parseByte((String)table.get(KEY_HOLE_COUNT));
		for(byte i= 0; i<holes;i++)
		{
			// Hole numbers are reset from the index, so par is looked up as C10, C20 and so on. A
			// hole missing any of its six keys makes the parse throw NumberFormatException.
			c.holes[i].holeNumber = (byte)(i+1);
			c.holes[i].par = Byte.parseByte((String)table.get(holeKey(c.holes[i].holeNumber, Course.FIELD_PAR)));
			c.holes[i].handicap = Byte.parseByte((String)table.get(holeKey(c.holes[i].holeNumber, Course.FIELD_HANDICAP)));
			c.holes[i].yellowLength = Integer.parseInt((String)table.get(holeKey(c.holes[i].holeNumber, Course.FIELD_YELLOW)));
			c.holes[i].redLength = Integer.parseInt((String)table.get(holeKey(c.holes[i].holeNumber, Course.FIELD_RED)));
			c.holes[i].blueLength = Integer.parseInt((String)table.get(holeKey(c.holes[i].holeNumber, Course.FIELD_BLUE)));
			c.holes[i].whiteLength = Integer.parseInt((String)table.get(holeKey(c.holes[i].holeNumber, Course.FIELD_WHITE)));
			
		}
		System.out.println("Course.decodeFromString: out");
		return c;
	}
	public String getTypeName() {		
		return "no.syneria.wegolf.client.Course";
	}
}
