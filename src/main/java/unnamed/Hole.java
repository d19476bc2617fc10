package unnamed;

/**
 * One hole of a course: par, handicap index and the length from each tee. Course.createHole
 * supplies the encoding.
 */
public abstract class Hole
{
	public byte holeNumber;
	public byte par;
	/**
	 * Handicap index of the hole; Round.strokesOnHole gives the extra strokes to the lowest ones.
	 */
	public byte handicap;
	public int yellowLength;
	public int redLength;
	public int blueLength;
	public int whiteLength;

	public abstract String encode();
}
