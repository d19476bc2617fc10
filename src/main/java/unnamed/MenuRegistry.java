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
	
	public void addCommand(Command cmd, int cmdPriority) {
		// The second argument is the id the command is sent to; the entry has no payload.
		commandEntries.addElement(new CommandEntry(cmd, cmdPriority, null));
	}
	
	/**
	 * @param cmd
	 * @param cmdPriority the id the command is sent to
	 * @param cmdHandler the payload sent with it
	 */
	public void addCommand(Command cmd, int cmdPriority, ActionEvent cmdHandler) {
		commandEntries.addElement(new CommandEntry(cmd, cmdPriority, cmdHandler));
	}

	public void addImage(Image img, String imageLabel, Integer commandId, ActionEvent imageHandler) {
		// Keeps the label, image, handler and command id together as one entry.
		imageEntries.addElement(new ImageEntry(imageLabel, img, commandId, imageHandler));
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
