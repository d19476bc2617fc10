package unnamed;

/**
 * One player's result on one hole; 0 strokes means the hole is not played yet.
 */
public class Score
{
	/**
	 * Stored as bytes, so every encoded figure must fit in -128 to 127.
	 */
	public byte strokes;
	public byte putts;
	public byte penalties;
}
