/*
 * Edits the USGA slope and course rating for men and women on one tee of a Course, with one form
 * per tee index. Ratings are typed with '*' as the decimal mark and stored in the Course with '.',
 * converted through RatingFormat. Back, Next and Save all run validate first, which checks the
 * four fields and, on success, writes them into the Course arrays at teeIndex; on failure the
 * stored error pair is shown instead. Navigation is not done here but sent to the MenuController
 * as command events carrying a Bundle.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class CourseRatingForm implements CommandListener
{
    public Form form;
    public TextField slopeMen;
    public TextField crMen;
    public TextField slopeWomen;
    public TextField crWomen;
    /**
     * Course being edited; validate writes straight into its arrays, so changes stay in this
     * object even if the user later cancels.
     */
    public Course c;
    public Command backCommand;
    public Command nextCommand;
    public Command saveCommand;
    public Command cancelCommand;
    public MenuController navigator;
    /**
     * Index into Course.COLOURS and into the course's slope and rating arrays.
     */
    public int teeIndex;
    /**
     * Set by validate to a two-element pair: the field label and the message that showError passes
     * on.
     */
    public String[] errors=null;

    public CourseRatingForm( MenuController nav )
    {
        navigator = nav;
    }

    /**
     * idx must be a valid index for Course.COLOURS and for the four Course arrays; index 0 gets no
     * Back command.
     */
    public void show( Course crs, int idx )
    {
    	c = crs;
        teeIndex = idx;

        form = new Form( Course.COLOURS[idx]+" - USGA rating" );
        slopeMen = new TextField( "Slope, Men", null, 4, TextField.NUMERIC);
        form.append(slopeMen);
        // PHONENUMBER allows '*' to be typed, which serves as the decimal mark here; four
        // characters fit a value such as 73*4.
        crMen = new TextField( "CR, Men (ex 72*0)", null, 4, TextField.PHONENUMBER); 
        form.append(crMen);
        slopeWomen = new TextField( "Slope, Women", null, 4, TextField.NUMERIC); 
        form.append(slopeWomen);
        crWomen = new TextField( "CR, Women (ex 72*0)", null, 4, TextField.PHONENUMBER); 
        form.append(crWomen);

        nextCommand = new Command( "Next", Command.SCREEN, 0);
        saveCommand = new Command( "Save", Command.SCREEN, 1); 
        cancelCommand = new Command( "Cancel", Command.SCREEN, 2); 
        backCommand = new Command( "Back", Command.BACK, 1);
        if (idx>0)
            form.addCommand(backCommand);
        form.addCommand(nextCommand);     
        form.addCommand(saveCommand);
        form.addCommand(cancelCommand);
        form.setCommandListener(this);

        // Stored ratings use '.', and they are shown in the '*' form that the field accepts. A
        // tee not rated yet shows empty fields.
        slopeMen.setString(c.orEmpty(c.menSlopes[idx]));
        crMen.setString(c.orEmpty(RatingFormat.toStarFormat(c.menRatings[idx])));
        slopeWomen.setString(c.orEmpty(c.womenSlopes[idx]));
        crWomen.setString(c.orEmpty(RatingFormat.toStarFormat(c.womenRatings[idx])));        
    }
    
    public Form getForm()
    {
        return form;
    }
    
    /**
     * True only for a non-null, non-empty field text; whitespace counts as text.
     */
    private boolean hasText( final TextField v)
    {
    	final String x = v.getString(); 
    	if (x!=null && x.length()>0)
    		return true;
    	else
    		return false;
    }
    
    /**
     * Checks run in a fixed order and the first failure returns false with errors set. Each sex
     * must have both fields or neither filled, then slope and CR must parse, then slope must be at
     * most 299 for men or 300 for women, and the whole-number part of CR at most 99. For example
     * CR "73*4" is checked as 73. A sex with both fields empty skips its checks and is stored as
     * empty strings.
     */
    public boolean validate()
    {
    	errors = new String[2];
    	for (int i = 0; i < Course.COLOURS.length; i++)
    	{
        	// check that men are consistent
        	if ( hasText(slopeMen) && !hasText(crMen)  ||
        		 hasText(crMen) && !hasText(slopeMen)  )
        	{
            	errors[0] = "Men's "; 
            	errors[1] = "Both slope and course rating must be filled in";				
        		return false;
        	}
        	
        	// check that women are consistent
        	if ( hasText(slopeWomen) && !hasText(crWomen) ||
        		 hasText(crWomen) && !hasText(slopeWomen)  )
        	{
            	errors[0] = "Women's"; 
            	errors[1] = "Both slope and course rating must be filled in";				
        		return false;
        	}
        	
        	if (hasText(slopeMen))			
        	{
        		// check men values
        		if (!RatingFormat.isValidRating(slopeMen.getString()))
        		{
        			errors[0] = "Men's slope"; 
        			errors[1] = "Must be a number. Valid examples are: 130";
        			return false;
        		}
        		if (!RatingFormat.isValidRating(crMen.getString()))
        		{
        			errors[0] = "Men's CR"; 
        			errors[1] = "Must be a number. Valid examples are: 73 and 73*4";
        			return false;
        		}
        		if (Integer.parseInt(slopeMen.getString())>299)
        		{
        			errors[0] = "Men's slope"; 
        			errors[1] = "Value should not be greater than 299";
        			return false;
        		}
        		if (RatingFormat.parseRatingValue(crMen.getString()) > 99 )
    			{
        			errors[0] = "Men's CR"; 
        			errors[1] = "Value should not be greater than 99";
        			return false;
        		}
        	}
        	if ( hasText( slopeWomen) )
        	{
        		// check women values
        		if (!RatingFormat.isValidRating(slopeWomen.getString()))
        		{
        			errors[0] = "Women's slope"; 
        			errors[1] = "Must be a number. Valid examples are: 130";
        			return false;
        		}
        		if (!RatingFormat.isValidRating(crWomen.getString()))
        		{
        			errors[0] = "Women's course"; 
        			errors[1] = "Must be a number. Valid examples are: 73 and 73*4";
        			return false;
        		}
        		if (Integer.parseInt(slopeWomen.getString())>300)
        		{
        			errors[0] = "Women's slope"; 
        			errors[1] = "Value should not be greater than 300";
        			return false;
        		}
        		if (RatingFormat.parseRatingValue(crWomen.getString()) > 99 )
    			{
        			errors[0] = "Women's CR"; 
        			errors[1] = "Value should not be greater than 99";
        			return false;
        		}
        	}
    	}


		// save current rating data
        c.menSlopes[teeIndex] = slopeMen.getString();
        // Ratings go into the Course in dot form, so "73*4" is stored as "73.4".
        c.menRatings[teeIndex] = RatingFormat.toDotFormat(crMen.getString());
        c.womenSlopes[teeIndex] = slopeWomen.getString();
        c.womenRatings[teeIndex] = RatingFormat.toDotFormat(crWomen.getString());
    	
    	return true; 
    }
    
    /**
     * Only meaningful after validate returned false, since errors is filled there.
     */
    public void showError()
    {
    	navigator.showError(errors[0], errors[1]);
    }

    public void commandAction(Command com, Displayable d)
    {
        if (com == backCommand)
        {
            System.out.println("Back Command was pressed");
            
            // A move to another tee happens only when the current tee is valid, so its values are
            // already stored in the Course.
            if ( validate())
            {
	            if ( teeIndex > 0 )
	            {
	                Bundle tg = new Bundle();
	                tg.put("Course",c);
	                tg.put("Course.tee", new Integer(teeIndex-1));
	                // Moving to another tee is sent as teeId, with the course and the new tee
	                // index in the bundle.
	                navigator.handleCommandEvent(CourseActions.teeId, tg);
	            }
	            else
	            	System.out.println("CourseRateEdit.commandAction: Back, not implemented yet");
            }
            else
            	showError();
            	            	
        }
        if (com == nextCommand)
        {
            System.out.println("Next Command was pressed");
            
            if ( validate())
            {
	            // Tee indexes below 3 advance to the next tee; from index 3 Next opens hole
	            // editing at hole 0 under holeItemId.
	            if ( teeIndex < 3 )
	            {
	                Bundle tg = new Bundle();
	                tg.put("Course",c);
	                tg.put("Course.tee", new Integer(teeIndex+1));
	                navigator.handleCommandEvent(CourseActions.teeId, tg);
	            }
	            else
	            {
	                Bundle tg = new Bundle();
	                tg.put( "Course", c);
	                tg.put( "Course.currHole", new Byte((byte)0));
	                navigator.handleCommandEvent(CourseActions.holeItemId, tg);               
	            } 
            }
            else
            	showError();
        }
        if (com == saveCommand)
        {
            System.out.println("Save Command was pressed");
            
            if ( validate())
            {	            
	            Bundle tg = new Bundle();
	            tg.put("Course",c);     
	            // Save sends the whole Course to saveId after this tee's values were written by
	            // validate.
	            navigator.handleCommandEvent(CourseActions.saveId, tg);
            }
            else
            	showError();
        }
        if (com == cancelCommand)
        {
            System.out.println("Cancel Command was pressed");
            // Cancel skips validate and reopens the course by name through openId; values stored
            // by earlier validate calls stay in c.
            Parameter p = new Parameter(c.getName());
            navigator.handleCommandEvent( CourseActions.openId, p );
        }               
    }   
}
