/*
 * Splits text on one delimiter character, handing out tokens in order. A token is returned only
 * when a delimiter follows it, so callers append one, and after the last delimiter next() returns
 * null.
 */
package unnamed;

public class TokenReader
{
 	public String text;
 	public char delimiter;
        public int position=0;
        public int matchIndex=0;
 	
 	public TokenReader( String text, char c)
 	{
 		this.text = text;
 		delimiter = c;
 	}
 	
 	public TokenReader( String text, String delimString)
 	{
 		this.text = text;
 		delimiter = delimString.charAt(0);
 	}
 	 	
 	public String next()
 	{
 	    if (text == null || matchIndex == -1)
 	        return null;
 	    matchIndex = text.indexOf( delimiter, position);
 	    if (matchIndex == -1)
 	        return null;
 	    String token = text.substring(position,matchIndex);
 	    position = matchIndex + 1;
 	    return token;
 	}
 }
