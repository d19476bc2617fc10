/*
 * Holds an Object array so it can be passed around as a single value.
 */
package unnamed;

public class ObjectArrayBox
{
	public Object[] values;
	public ObjectArrayBox(Object[] values)
	{
	    this.values = values;
	}
}
