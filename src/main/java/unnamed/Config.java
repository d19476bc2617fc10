/*
 * Holds one string value as a Record and round-trips it through text: encode writes the value
 * followed by ':', and decodeFromString reads the first ':'-separated token back into a new
 * Config.
 */
package unnamed;

public class Config extends Record {
	private String value;

	public Config() {
	}

	public Config(String value) {
		super();
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public String encode() {
		StringBuffer buffer = new StringBuffer();
		// ':' is the separator that decodeFromString splits on.
		char c=':';		
		
		buffer.append(value).append(c);


		
		return new String(buffer);
	}
	
	public static Record decodeFromString(String text) {
		
		System.out.println("Config.decodeFromString: in");
		TokenReader tReader = new TokenReader(text, ':');
	
		String value = tReader.next();


		
		System.out.println("Course.decodeFromString: out");
		return new Config( value);
	}


	public
		String getTypeName() {
		// The type name is the same string that getClassName returns.
		return  getClassName();
	}

	public String getName() {
		return StartupTask.CONFIG_RECORD;
	}

	public String getClassName() {
		return "no.syneria.wegolf.client.Config";
	}


}
