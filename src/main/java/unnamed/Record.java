/*
 * Declares the naming and text-encoding contract that Course and Player implement.
 */
package unnamed;

public abstract class Record
{
	public abstract String getName();
	public abstract String getTypeName();
	public abstract String encode();
	
}
