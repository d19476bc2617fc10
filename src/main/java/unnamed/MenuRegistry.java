package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * Holds the registered commands and images in the order they were added.
 */
public class MenuRegistry {
	
	private Vector imageEntries = new Vector();
	private Vector commandEntries = new Vector();
	
	public void addCommand(Command cmd, int targetId) {
		// The entry has no payload.
		commandEntries.addElement(new CommandEntry(cmd, targetId, null));
	}
	
	/**
	 * @param cmd
	 * @param targetId the id the command is sent to
	 * @param payload the payload sent with it
	 */
	public void addCommand(Command cmd, int targetId, ActionEvent payload) {
		commandEntries.addElement(new CommandEntry(cmd, targetId, payload));
	}

	public void addImage(Image img, String imageLabel, Integer targetId, ActionEvent payload) {
		// Keeps the label, image, payload and target id together as one entry.
		imageEntries.addElement(new ImageEntry(imageLabel, img, targetId, payload));
	}

	/**
	 * Returns a new array on each call, in the order the images were added.
	 */
	public ImageEntry[] getImages() {
		int imageCount = imageEntries.size();
		ImageEntry[] result = new ImageEntry[imageCount];
		for(int i=0; i<imageCount; i++) {
			result[i] = (ImageEntry)imageEntries.elementAt(i);
		}
		return result;
	}

	public ImageEntry getImage(int index) {
		return (ImageEntry)imageEntries.elementAt(index);
	}
	
	public CommandEntry[] getCommands() {
		int commandCount = commandEntries.size();
		CommandEntry[] result = new CommandEntry[commandCount];
		for(int i=0; i<commandCount; i++) {
			result[i] = (CommandEntry)commandEntries.elementAt(i);
		}
		return result;
	}
	
}
