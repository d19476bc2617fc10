/*
 * Shows a form for entering a player's name, gender and handicap. load fills the fields and
 * remembers the previous "first last" name as oldId. Save runs validate; on success it builds a
 * Player, converting the handicap from the star form typed on the keypad to dot form, and sends it
 * to PlayerMenu.SAVE together with oldId. On failure showError displays the title and text that
 * validate stored in errorMessages, so validate must run before showError.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class PlayerForm implements CommandListener {
	
	public Form form;
	
	public TextField firstNameField;
	public TextField lastNameField;
	public ChoiceGroup genderGroup;
	public TextField handicapField;
	/**
	 * The "first last" name of the loaded player, sent with the save bundle under the Player.oldId
	 * key.
	 */
	public String oldId;
	/**
	 * Index 0 holds the error title and index 1 the message text; validate replaces the array on
	 * every call.
	 */
	public String[] errorMessages = null;
	
	public Command backCommand;
	public Command saveCommand;
	public String[] genders = {"Male", "Female"};
	public MenuController navigator;
	
	public PlayerForm(MenuController navigator) {
		this.navigator = navigator;
		firstNameField = new TextField("First name", null, 15, TextField.ANY);
		lastNameField = new TextField("Last name", null, 15, TextField.ANY);
		genderGroup = new ChoiceGroup("Gender", ChoiceGroup.EXCLUSIVE, genders, null);
		// The PHONENUMBER constraint allows '*' on a phone keypad, and the field uses '*' as its
		// separator, as in 20*4. RatingFormat converts between this form and the stored one on
		// load and on save.
		handicapField = new TextField("Hcp (ex 20*4)", null, 4, TextField.PHONENUMBER);
		saveCommand = new Command("Save", Command.SCREEN, 0);
        backCommand = new Command("Back", Command.BACK, 0);
		form = new Form("Player");
        form.append(firstNameField);
        form.append(lastNameField);
        form.append(genderGroup);
        form.append(handicapField);
        form.addCommand(saveCommand);
        form.addCommand(backCommand);
        form.setCommandListener(this);
	}
	
	public void load(String firstName, String lastName, String displayName, char gender, String handicap) {
        // If both names are null, oldId keeps whatever value it had before.
        if (firstName != null || lastName != null) {
        	oldId = firstName + " " + lastName;
        }
        firstNameField.setString(firstName);
        lastNameField.setString(lastName);
        // Only 'm' selects Male; any other code selects Female.
        if (gender == 'm' ) {
        	genderGroup.setSelectedIndex(0, true);
        } else {
        	genderGroup.setSelectedIndex(1, true);
        }
        handicapField.setString(RatingFormat.toStarFormat(handicap));
	}
	
	public Form getForm() {
	      return form;
	}
	
	public void commandAction(Command cmd, Displayable disp) {
       if (cmd == backCommand) {
    	   System.out.println("Back Command was pressed");
		   navigator.handleCommandEvent(PlayerMenu.BACK, null);	   
       }
       if (cmd == saveCommand) {
    	   System.out.println("Save Command was pressed");
    	   if(validate()) {
    		   char genderCode;
    		   // Index 0 (Male) is saved as 'm' and index 1 as 'f'.
    		   if (genderGroup.getSelectedIndex() == 0) {
    			   genderCode = 'm';
    		   } else {
    			   genderCode = 'f';
    		   }
               Player p = new Player(firstNameField.getString(), lastNameField.getString(),
       		           genderCode, RatingFormat.toDotFormat(handicapField.getString()));
               Bundle bundle = new Bundle();
               bundle.put("Player", p);
               bundle.put("Player.oldId", oldId);
    	       navigator.handleCommandEvent(PlayerMenu.SAVE, bundle);	   
    	   } else {
    		   showError();
    	   }
       }
    }
	
	/**
	 * Checks the fields and stores an error title and message when they are invalid.
	 * @return true if the form is ready to be saved
	 */
	public boolean validate() {
		// Positions in errorMessages for the title and the message.
		int titleMsg = 0;
		int textMsg = 1;
		
		errorMessages = new String[2];
        String firstName = firstNameField.getString();
        String lastName = lastNameField.getString();
        // The name check comes first, so a form with an empty name and an empty handicap reports
        // only the missing name.
        if (firstName == null || lastName == null ||
        	firstName.length() <= 0 || lastName.length() <= 0) {
    		errorMessages[titleMsg] = "Missing input";
    		errorMessages[textMsg] = "First and last name must be filled in";
    		return false;
        	
        } else {
            String handicap = handicapField.getString();
            if(handicap == null || handicap.length() <= 0 ) {
        		errorMessages[titleMsg] = "Missing input";
        		errorMessages[textMsg] = "Handicap must be filled in";
            	return false;
            } else {
            	// The rating must pass RatingFormat's check and its parsed value must be below
            	// 100; "25" passes and "120" fails.
            	if (RatingFormat.isValidRating(handicap) && 
            		RatingFormat.parseRatingValue(handicap) < 100) {
            		return true;
            	} else {
            		errorMessages[titleMsg] = "Check handicap";
            		errorMessages[textMsg] = "Handicap must be a number less than 100. Valid examples are: 25 and 7*9";
            		return false;
            	}
            }
        }
	}

	/**
	 * Reads what the last failed validate stored, so it must only be called after validate
	 * returned false.
	 */
	public void showError() {
		navigator.showError(errorMessages[0], errorMessages[1]);
	}
	
}
