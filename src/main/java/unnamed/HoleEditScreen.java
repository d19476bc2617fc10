/*
 * Builds and runs a form for editing one hole of a course: par as one of 3 to 6, a handicap from
 * the numbers still free, and four tee lengths. showHole loads a hole's values into the widgets,
 * and saveHole writes them back into the shared Course object. commandAction saves where needed
 * and hands the course and a hole index to the MenuController under a CourseActions id. The course
 * field is set only in showHole, and saveHole and commandAction both read it, so showHole must run
 * before any command is handled.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class HoleEditScreen implements CommandListener
{
	public Form form;
	public ChoiceGroup parChoice;
	public ChoiceGroup handicapChoice;
	public TextField yellowField;
	public TextField redField;
	public TextField whiteField;
	public TextField blueField;
	
	public Command doneCommand;
	public Command nextCommand;
	public Command prevCommand;
	public Command cancelCommand;
	
	public MenuController navigator;
	
	public Course course;
	
	/**
	 * Zero-based index into course.holes of the hole on screen; the title shows this index plus
	 * one.
	 */
	public byte holeIndex;
	
	/**
	 * The course and holeIndex arguments only shape the handicap list; neither one is stored in
	 * the fields.
	 */
	public HoleEditScreen(MenuController navigator,Course course,int holeIndex)
	{
		this.navigator = navigator;
		form = new Form("Holes");
		
		// Back uses the BACK type. The other three are SCREEN commands ordered by priority, with
		// Next first.
		nextCommand = new Command("Next",Command.SCREEN,0);
		prevCommand = new Command("Back",Command.BACK,0);
		doneCommand = new Command("Save",Command.SCREEN,1);
		cancelCommand = new Command("Cancel",Command.SCREEN,2);
		
		form.addCommand(nextCommand);
		form.addCommand(prevCommand);
		form.addCommand(doneCommand);
		form.addCommand(cancelCommand);
		
		String[]parElements = new String[]{"3","4","5","6"};
		this.parChoice = new ChoiceGroup("Par",Choice.EXCLUSIVE,parElements,null);
		//Offer only the handicap numbers not yet used by the holes before this one
		String[]handicapElements = new String[(course.holeCount-holeIndex)];
		// lowest moves past each number placed, so the numbers come out ascending with no repeats.
		// For 18 holes with holeIndex 2 and holes 0 and 1 at handicaps 5 and 7, the 16 slots get
		// 1, 2, 3, 4, 6, 8 and so on up to 18. At most holeIndex numbers are taken, so free
		// numbers never run short of slots. If earlier holes share a handicap or still hold 0, the
		// highest free numbers are left out.
		int lowest = 1;
		for (int z = 0; z < handicapElements.length; z++)
		{
			for (int i = lowest; i < course.holeCount+1; i++)
			{
				boolean isTaken = false;
				for(int j = 0; j < holeIndex; j ++)
				{
					if(course.holes[j].handicap == i)
					{
						isTaken = true;
					}
					
				}
				if(!isTaken)
				{
					handicapElements[z] = Integer.toString(i);
					lowest = i+1;
					break;
				}
			}
			
		}
		
		// The list is built once here; showHole does not rebuild it when it shows a different
		// hole.
		this.handicapChoice = new ChoiceGroup("Handicap",Choice.EXCLUSIVE,handicapElements,null);
		// The fields allow up to 3 characters.
		this.yellowField = new TextField("Length (yellow)", "", 3, TextField.NUMERIC);
		this.redField = new TextField("Length (red)", "", 3, TextField.NUMERIC);
		this.whiteField = new TextField("Length (white)", "", 3, TextField.NUMERIC);
		this.blueField = new TextField("Length (blue)", "", 3, TextField.NUMERIC);
		this.form.append(this.parChoice);
		this.form.append(this.handicapChoice);
		this.form.append(this.yellowField);
		this.form.append(this.redField);
		this.form.append(this.whiteField);
		this.form.append(this.blueField);
		
		
		this.form.setCommandListener(this);
		
	}
	public Form getForm()
	{
		return this.form;
	}
	
	/**
	 * Selects the par and handicap entries whose text equals the stored value, falling back to the
	 * first entry when none matches. The default handicap of 0 therefore shows as the first listed
	 * number. Lengths of 0 or less show as empty, and saveHole turns empty back into 0.
	 */
	public void showHole(byte hole,Course course)
	{
		this.course = course;
		
		this.holeIndex = hole;
		this.form.setTitle("Hole no "+new Byte((byte)(hole+1)).toString());
		String parOption = new Byte(course.holes[hole].par).toString();
		int pIndex = 0;
		for(int i=0; i<this.parChoice.size();i++)
		{
			if(this.parChoice.getString(i).equals(parOption))
			{	
				pIndex = i;
				break;
			}
		}
		this.parChoice.setSelectedIndex(pIndex, true);
		String handicapOption = new Byte(course.holes[hole].handicap).toString();
		int hIndex = 0;
		for(int i=0; i<this.handicapChoice.size();i++)
		{
			if(this.handicapChoice.getString(i).equals(handicapOption))
			{	
				hIndex = i;
				break;
			}
		}
		this.handicapChoice.setSelectedIndex(hIndex, true);
		
		this.yellowField.setString(((course.holes[hole].yellowLength > 0)?new Integer(course.holes[hole].yellowLength).toString():""));
		this.redField.setString(((course.holes[hole].redLength > 0)?new Integer(course.holes[hole].redLength).toString():""));
		this.whiteField.setString(((course.holes[hole].whiteLength > 0)?new Integer(course.holes[hole].whiteLength).toString():""));
		this.blueField.setString(((course.holes[hole].blueLength > 0)?new Integer(course.holes[hole].blueLength).toString():""));
		
		// Next is removed on the last hole and put back on any other.
		if(this.holeIndex == (byte)(course.holeCount - 1))
		{
			this.form.removeCommand(nextCommand);
		}
		else
		{
			// Under MIDP, adding Next when it is already on the form has no effect.
			this.form.addCommand(nextCommand);
		}
	}
	/**
	 * Writes the selected par and handicap and the four lengths into course.holes[holeIndex],
	 * storing an empty field as 0. It needs showHole to have set course and holeIndex first.
	 */
	public void saveHole()
	{
		this.course.holes[holeIndex].par = Byte.parseByte(this.parChoice.getString(this.parChoice.getSelectedIndex()));
		this.course.holes[holeIndex].handicap = Byte.parseByte(this.handicapChoice.getString(this.handicapChoice.getSelectedIndex()));
		this.course.holes[holeIndex].yellowLength = Integer.parseInt(((this.yellowField.getString().equals(""))?"0":this.yellowField.getString()));
		this.course.holes[holeIndex].redLength = Integer.parseInt(((this.redField.getString().equals(""))?"0":this.redField.getString()));
		this.course.holes[holeIndex].blueLength = Integer.parseInt(((this.blueField.getString().equals(""))?"0":this.blueField.getString()));
		this.course.holes[holeIndex].whiteLength = Integer.parseInt(((this.whiteField.getString().equals(""))?"0":this.whiteField.getString()));
		
	}
	public void commandAction(Command com, Displayable arg1) 
    {
		System.out.println("Welcome.commandAction was called");
		
		// Save stores this hole, then sends the course and the current index under saveId.
		if(com == doneCommand)
		{
			System.out.println("Done Command was pressed");
			this.saveHole();
			Bundle coursePayload = new Bundle();
			coursePayload.put("Course", this.course);
			coursePayload.put("Course.currHole", new Byte(this.holeIndex));
			this.navigator.handleCommandEvent(CourseActions.saveId, coursePayload);
		}
		// Next appears only before the last hole. It stores this hole and asks for holeItemId with
		// the following index and this screen in the payload.
		if(com == nextCommand)
		{
			System.out.println("Next Command was pressed"+this.handicapChoice.getString(this.handicapChoice.getSelectedIndex()));
			this.saveHole();
			Bundle coursePayload = new Bundle();
			coursePayload.put("Course", this.course);
			coursePayload.put("Course.currHole", new Byte((byte)(this.holeIndex+1)));
			coursePayload.put("Course.holeEdit",this);
			this.navigator.handleCommandEvent(CourseActions.holeItemId, coursePayload);
		}
		if(com == prevCommand)
		{
			System.out.println("Prev Command was pressed");
			// Back from the first hole does not save. It leaves through teeId instead.
			if (this.holeIndex > 0)
			{	
				this.saveHole();
				Bundle coursePayload = new Bundle();
				coursePayload.put("Course", this.course);
				coursePayload.put("Course.currHole", new Byte((byte)(this.holeIndex -1)));
				coursePayload.put("Course.holeEdit",this);
				this.navigator.handleCommandEvent(CourseActions.holeItemId, coursePayload);
			}
			else
			{
				Bundle coursePayload = new Bundle();
				coursePayload.put("Course", this.course);
				coursePayload.put("Course.tee", new Integer(3));
				this.navigator.handleCommandEvent(CourseActions.teeId, coursePayload);
			}
		}
		// Cancel never calls saveHole, so the values currently on the form are dropped.
		if(com == cancelCommand)
		{
			System.out.println("Cancel Command was pressed");
			Parameter parameter = new Parameter(this.course.getName());
			this.navigator.handleCommandEvent(CourseActions.openId, parameter);
		}
	}

}
