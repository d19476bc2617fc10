/*
 * Shows a form for creating or editing a golf course. showCourse or fillFields load values into
 * the fields, and the Next command checks the name and then either builds a new Course or updates
 * the loaded one. It then sends the course to the tee step in a Bundle. The course field holds the
 * shared state: while it is null the form treats its input as a new course, and Back leaves
 * through backId; otherwise Back reopens that course by name.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class CourseForm implements CommandListener {
	
	public Form form;
	
	public TextField nameField;
	public TextField addressField;
	public TextField phoneField;
	public ChoiceGroup unitGroup;
	public ChoiceGroup holesGroup;
	public Course course;
	
	public Command backCommand;
	public Command nextCommand;
	public MenuController navigator;
	
	public CourseForm(MenuController navigator) {
		this.navigator = navigator;
		nameField = new TextField("Name", null, 40, TextField.ANY);
		addressField = new TextField("Address", null, 60, TextField.ANY);
		phoneField = new TextField("Phone", null, 20, TextField.PHONENUMBER);
		// Index 0 (Meters) maps to tee code 'm' and index 1 (Yards) maps to 'y' wherever the group
		// is read or set.
		String[] measure = {"Meters", "Yards"};
		// The first two entries are the usual 18 and 9 hole layouts
		String[] holes = {"18", "9", "1", "2", "3", "4", "5", "6",
				          "7", "8", "9", "10", "11", "12", "13",
				          "14", "15", "16", "17", "18"};
		unitGroup = new ChoiceGroup("Unit of measure", ChoiceGroup.EXCLUSIVE, measure, null);
		holesGroup = new ChoiceGroup("Holes",ChoiceGroup.EXCLUSIVE, holes, null);
		form = new Form("Course");
		form.append(nameField);
		form.append(unitGroup);
		form.append(holesGroup);
		form.append(addressField);
		form.append(phoneField);
		nextCommand = new Command("Next", Command.SCREEN, 0);
		backCommand = new Command("Back", Command.BACK, 1);
        form.addCommand(backCommand);
        form.addCommand(nextCommand);
        form.setCommandListener(this);
	}
	
	/**
	 * Loads raw values without setting course, so Next still creates a new Course. Any unit other
	 * than "m" or "M" selects Yards, and unit must not be null. Holes 18 and 9 use the first two
	 * entries, and any other count n uses index n+1; for example 5 goes to index 6, which reads
	 * "5".
	 */
	public void fillFields(String name, String address, String phone, String unit, byte holes) {
        nameField.setString(name);
        addressField.setString(address);
        phoneField.setString(phone);
        if(unit.toUpperCase().equals("M")) {
        	unitGroup.setSelectedIndex(0, true);
        } else {
        	unitGroup.setSelectedIndex(1, true);
        }
        if(holes == 18) {
        	holesGroup.setSelectedIndex(0, true);
        } else if(holes == 9) {
        	holesGroup.setSelectedIndex(1, true);
        } else {
        	holesGroup.setSelectedIndex(holes+1, true);
        }
	}
	
	/**
	 * Keeps the course so that Next edits it in place and Back reopens it. The region goes into
	 * the Address field and the club into the Phone field.
	 */
	public void showCourse(Course course) {
		this.course = course;
		System.out.println("name" + course.name);
		String name = course.name;
		// The " (private)" suffix is hidden while editing, so "Pine (private)" shows as "Pine";
		// Next puts the suffix back onto the edited name.
		if (course.name.endsWith(" (private)")) {
			name = course.name.substring(0, course.name.length() - " (private)".length());
		}
		nameField.setString(name);
		System.out.println("address" + course.region);
		addressField.setString(course.region);
		System.out.println("phone: " + course.club);
		phoneField.setString(course.club);
		System.out.println("distance unit");
		// Only teeCode 'm' selects Meters; any other code shows as Yards.
		if (course.teeCode == 'm') {
			unitGroup.setSelectedIndex(0, true);
		} else {
			unitGroup.setSelectedIndex(1, true);
		}
        if(course.holeCount == 18) {
        	holesGroup.setSelectedIndex(0, true);
        } else if(course.holeCount == 9) {
        	holesGroup.setSelectedIndex(1, true);
        } else {
        	// Same index rule as fillFields: a 3-hole course selects index 4, whose label is "3".
        	holesGroup.setSelectedIndex(course.holeCount+1, true);
        }
	}
	
	public Form getForm() {
        return form;
    }
	
	public void commandAction(Command cmd, Displayable disp) {
        if (cmd == backCommand) {
        	System.out.println("Back Command was pressed");
        	// A null course means nothing was loaded, so there is no course to return to.
        	if (course == null) {
        		navigator.handleCommandEvent(CourseActions.backId, null);
        	} else {
        		Parameter p = new Parameter(course.getName());
        		navigator.handleCommandEvent(CourseActions.openId, p);
        	}
        }
        if (cmd == nextCommand) {
        	System.out.println("Holes Command was pressed");
            String name = nameField.getString();
            // An empty name only shows an error and leaves the course unchanged.
            if (name == null || name.length() <= 0) {
            	navigator.showError("Missing input", "Name must be filled in");
            	
            } else {
            	if (course == null) {
            	    // The hole count is parsed from the selected label, so either duplicated "18"
            	    // or "9" entry gives the same number.
            	    course = new Course(nameField.getString(), addressField.getString(), phoneField.getString(),
            		    (unitGroup.getSelectedIndex() == 0) ? 'm' : 'y', Byte.parseByte(holesGroup.getString(holesGroup.getSelectedIndex())));
            	} else {
                	if (course.name.endsWith(" (private)")) {
                		course.name = nameField.getString() + " (private)";
                	} else {
                		course.name = nameField.getString();
                	}
                	course.region = addressField.getString();
                	course.club = phoneField.getString();
                	course.teeCode = (unitGroup.getSelectedIndex() == 0) ? 'm' : 'y'; 
                	// A changed hole count keeps the holes both counts share; added holes start as new.
                	course.holeCount = Byte.parseByte(holesGroup.getString(holesGroup.getSelectedIndex()));
                	// A throwaway Course with the new count supplies a hole array of the right
                	// length. The old holes are copied into it up to the shorter length, so going
                	// from 18 to 9 keeps holes 1 to 9, and going from 9 to 18 fills holes 10 to 18
                	// from the new array. The array is replaced even when the count did not
                	// change.
                	Hole[] holes = new Course(null, null, null, course.teeCode, course.holeCount).holes;
                	System.arraycopy(course.holes, 0, holes, 0, Math.min(course.holes.length, holes.length));
                	course.holes = holes;
            	}
            	// The literal keys equal Bundle.COURSE and Bundle.COURSE_TEE, and the tee index
            	// sent is 0.
            	Bundle bundle = new Bundle();
            	bundle.put("Course", course);
            	bundle.put("Course.tee", new Integer(0));
            	navigator.handleCommandEvent(CourseActions.teeId, bundle);
            }
        }
    }
}
