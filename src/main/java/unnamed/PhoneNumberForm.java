/*
 * Configuration form for the user's phone number: Save sends the field text in a Bundle under
 * "Config.phoneNo" to cmdSavePhone without checking it, and Back sends cmdBack. The form is built
 * once in the constructor, so setPhoneNumber can fill it in before it is shown.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class PhoneNumberForm implements CommandListener
{
    public Form form;
    public Command saveCommand;
    public Command backCommand;
    public MenuController navigator;
    public TextField phoneField;
    
    public PhoneNumberForm(MenuController controller)
    {
        navigator = controller;
        
        // PHONENUMBER input of up to 20 characters; the label asks for the number without a
        // leading '+'.
        phoneField = new TextField( "Please enter your phone number (incl country code, but no '+')",null,20,TextField.PHONENUMBER );
        
        saveCommand = new Command("Save", Command.SCREEN, 0);   
        backCommand = new Command("Back", Command.BACK, 0);   
        
        form = new Form("Configuration");
        form.append( phoneField );
        form.addCommand(saveCommand);
        form.addCommand(backCommand);
        form.setCommandListener(this);
    }
    
    public void setPhoneNumber( String phoneNumber )
    {
        // TextField.setString throws IllegalArgumentException for text longer than the
        // 20-character limit.
        phoneField.setString(phoneNumber);
    }
    
    public Form getForm()
    {
        return form;
    }
    
    public void commandAction(Command com, Displayable d)
    {
        if (com == backCommand)
        {
            System.out.println("Back Command was pressed");
            navigator.handleMenuId( MenuController.cmdBack );
        }
        if (com == saveCommand)
        {
            System.out.println("Save Command was pressed");
            Bundle b = new Bundle();
            b.put("Config.phoneNo", phoneField.getString());    
            navigator.handleCommandEvent( MenuController.cmdSavePhone, b );    
        }               
    }      
}
