/*
 * Builds an OK/Cancel confirmation form and routes the answer to a MenuController. OK sends the
 * stored payload to the OK target through handleCommandEvent, and Cancel sends only the cancel id
 * through handleMenuId. show must be called before getForm, since the form is created there.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class ConfirmForm implements CommandListener
{
    public Form form;
    public StringItem messageItem;
    public Command okCommand;
    public Command cancelCommand;
    public MenuController navigator;
    public int okTarget;
    public int cancelTarget;
    public ActionEvent okPayload;
    
    public ConfirmForm( MenuController controller )
    {
        navigator = controller;
    }
    
    /**
     * Each call replaces the form and both commands, so a form obtained earlier no longer matches
     * the commands that commandAction compares against.
     */
    public void show( String title, String question, String info,
    		ActionEvent payload, int okTargetId, int cancelTargetId )
    {
        okTarget = okTargetId;
        cancelTarget = cancelTargetId;
        okPayload = payload;
        // The question becomes the item label with a trailing newline, and info becomes its text.
        messageItem = new StringItem(question+"\n", info);
        okCommand = new Command( "OK", Command.OK, 0);
        cancelCommand = new Command( "Cancel", Command.CANCEL, 0);

        form = new Form( title );
        form.append(messageItem);
        form.addCommand(okCommand);
        form.addCommand(cancelCommand);
        form.setCommandListener(this);
    }
    
    public Form getForm()
    {
        return form;
    }

    public void commandAction(Command com, Displayable d)
    {
        if (com == okCommand)
        {
            System.out.println("Ok Command was pressed");
            navigator.handleCommandEvent(okTarget, okPayload);
        }
        if (com == cancelCommand)
        {
            System.out.println("Cancel Command was pressed");
            navigator.handleMenuId(cancelTarget);
        }       
    }

}
