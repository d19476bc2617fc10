package unnamed;

import javax.microedition.lcdui.Command;

/**
 * A command of a screen with the target id and payload it sends.
 */
public class CommandEntry
{
	public Command command;
	/**
	 * Id handed to the controller together with the payload when this command is pressed.
	 */
	public int targetId;
	public ActionEvent payload;

	public CommandEntry(Command command, int targetId, ActionEvent payload)
	{
		this.command = command;
		this.targetId = targetId;
		this.payload = payload;
	}
}
