/*
 * Converts course ratings between the '*' form typed on keypads and the '.' form kept in storage,
 * and checks and reads the typed form.
 */
package unnamed;

public class RatingFormat
{
    /*
     * Converts a rating written with '*' (e.g. "73*4") to the dot form "73.4".
     */
    public static String toDotFormat(String input)
    {
		if (input!=null && input.length()>0)
		{
			// The extra '*' makes TokenReader return the last part: "73" reads as "73" with no
			// decimal and comes back unchanged; parts after the second are dropped.
			final TokenReader tkreader = new TokenReader(input+"*",'*');
			String rating = tkreader.next();
			String decimal = tkreader.next();
			if (decimal==null)
				return rating;
			else     
			    return rating + "." + decimal;
		}
		else
			return input;    	
    }
        
    /*
     * Converts a rating written with '.' (e.g. "73.4") to the star form "73*4".
     */
    public static String toStarFormat(String input)
    {
		if (input!=null && input.length()>0)
		{
			final TokenReader tkreader = new TokenReader(input+".",'.');
			String rating = tkreader.next();
			String decimal = tkreader.next();
			if (decimal==null)
				return rating;
			else     
			    return rating + "*" + decimal;
		}
		else
			return input;    	
    }
    
    /**
     * True when the parts before and after the first '*' both parse as int, with the decimal
     * counting as 0 when absent; an empty input fails.
     */
    public static boolean isValidRating(String input)
    {
		final TokenReader tkreader = new TokenReader(input+"*",'*');
		String rating = tkreader.next();
		String decimal = tkreader.next();
		if (decimal==null)
			decimal = "0";
		
		try
		{
			Integer.parseInt(rating);
			Integer.parseInt(decimal);
		}
		catch (NumberFormatException e)
		{
			return false;
		}
    	
    	return true;
    }
    
    /**
     * Returns only the whole-number part, so "73*4" gives 73; non-numeric text throws
     * NumberFormatException.
     */
    public static int parseRatingValue(String input)
    {
		final TokenReader tkreader = new TokenReader(input+"*",'*');
		String rating = tkreader.next();
		if (rating==null)
			rating = "0";
		
		return Integer.parseInt(rating);
    }
    
}
