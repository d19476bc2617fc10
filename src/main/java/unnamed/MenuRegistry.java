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
		// Each entry is an anonymous object holding the command, its priority and a handler that
		// is always null.
		commandEntries.addElement(new Object() {
			public Command command	= cmd;
			public int priority 	= cmdPriority;
			public ActionEvent handler = null;
		});
	}
	
	/**
	 * The handler argument is currently not stored.
	 * @param cmd
	 * @param cmdPriority
	 * @param cmdHandler
	 */
	public void addCommand(Command cmd, int cmdPriority, ActionEvent cmdHandler) {
		commandEntries.addElement(new Object() {
			public Command command		= cmd;
			public int priority 		= cmdPriority;
			public ActionEvent handler	= null;
		});
	}

	public void addImage(Image img, String imageLabel, Integer commandId, ActionEvent imageHandler) {
		// Keeps the label, image, handler and command id together as one entry.
		imageEntries.addElement(new Object() {
			public String label			= imageLabel;
			public Image image 			= img;
			public ActionEvent handler	= imageHandler;
			public Integer id			= commandId;
		});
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
