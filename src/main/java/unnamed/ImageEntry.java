package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One row of a menu: its label and image, and the target id and payload sent when it is chosen.
 * A null target id leaves the choice to the list's own command.
 */
public class ImageEntry
{
	public String label;
	public Image image;
	public ActionEvent payload;
	/**
	 * Kept as a boxed Integer, since only a reference can hold the null that defers to the list's
	 * command.
	 */
	public Integer targetId;

	public ImageEntry(String label, Image image, Integer targetId, ActionEvent payload)
	{
		this.label = label;
		this.image = image;
		this.targetId = targetId;
		this.payload = payload;
	}
}
