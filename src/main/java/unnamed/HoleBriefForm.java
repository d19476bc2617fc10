/*
 * Score entry for one hole of a Round, with one text field per player holding strokes, putts and
 * penalties joined by '*'. The constructor fills each field from the stored Score and labels it
 * with the player's value from strokesOnHole, the hole length for the player's tee and the
 * player's name. validateInput checks the fields and writes each valid one back with
 * round.setScore. It runs on every edit and before every navigation, and navigation goes to the
 * MenuController with a Bundle only when it returns null.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public class HoleBriefForm implements CommandListener, ItemStateListener
{
    public Form form;
    public Command nextCommand;
    public Command publishNextCommand;
    public Command doneCommand;
    public Command backCommand;
    public Command helpCommand;
    public TextField[] fields;
    public MenuController navigator;
    public int holeIndex;
    public Round round;
    
    public HoleBriefForm(MenuController navigator, Round round, int holeIndex)
    {
        this.navigator = navigator;
        this.round = round;
        this.holeIndex = holeIndex;
        
        // The title counts holes from 1, so index 0 reads "Hole 1", followed by par and handicap.
        form = new Form("Hole " +(holeIndex+1)+" par "+ new Byte(round.course.holes[holeIndex].par).toString()
                +" hcp "+new Byte(round.course.holes[holeIndex].handicap).toString());
        
        nextCommand = new Command("Next", Command.SCREEN, 0);   
        publishNextCommand = new Command("Publish&Next", Command.SCREEN, 0);
        backCommand = new Command("Back", Command.BACK, 0);   
        doneCommand = new Command("Done", Command.SCREEN, 0);        
        helpCommand = new Command("Help", Command.SCREEN, 0);        
        
        // Next and Publish&Next are offered only before the last hole, so the hole index they send
        // stays below holeCount.
        if (holeIndex < round.course.holeCount - 1)
        {    
            form.addCommand(nextCommand);
            form.addCommand(publishNextCommand);
        }
        
        form.addCommand(backCommand);        
        form.addCommand(doneCommand);
        form.addCommand(helpCommand);
               
        fields = new TextField[round.players.length];
        
        for (int i = 0; i<round.players.length; i++)
        {
            Score s = round.getScore( round.players[i], (byte)holeIndex);
            // Rebuilds the typed form from the Score: strokes 6, putts 2, penalties 0 gives "6*2";
            // strokes 6, putts 0, penalties 1 gives "6*0*1"; all zero leaves the field empty.
            StringBuffer sb = new StringBuffer("");
            
            if (s.strokes > 0)
                sb.append(s.strokes);
            
            if (s.putts != 0 || s.penalties != 0)
                sb.append("*").append(s.putts);
            
            if (s.penalties != 0)
                sb.append("*").append(s.penalties);
         
            String length = "";
            // The tee index is a Course.COLOURS index; any other index leaves the length empty.
            if (round.teeIndexes[i] == Course.WHITE)
                length = new Integer(round.course.holes[holeIndex].whiteLength).toString();
            if (round.teeIndexes[i] == Course.BLUE)
                length = new Integer(round.course.holes[holeIndex].blueLength).toString();            
            if (round.teeIndexes[i] == Course.YELLOW)
                length = new Integer(round.course.holes[holeIndex].yellowLength).toString();            
            if (round.teeIndexes[i] == Course.RED)
                length = new Integer(round.course.holes[holeIndex].redLength).toString();            
            
            int strokes = round.strokesOnHole(round.players[i], holeIndex);
            // The label reads "[value from strokesOnHole] length teeCode name"; PHONENUMBER lets
            // the user type '*', up to 10 characters.
            fields[i] = new TextField("["+strokes+"] "+length+round.course.teeCode+" "+round.players[i].getDisplayName(),sb.toString(),10,TextField.PHONENUMBER);           
            form.append(fields[i]);
        }
        
        form.setItemStateListener(this);
        form.setCommandListener(this);        
    }
    
    public Form getForm()
    {
        return form;
    }
    
    public void commandAction(Command com, Displayable d)
    {
        System.out.println("RoundHoleBriefEdit.commandAction was called");
        
        if (com == doneCommand)
        {   
            // Done saves the round through CMD_SAVE_ROUND; validation has already written the
            // scores into it.
            String error = validateInput();
            
            if (error == null)
            {
                Bundle b = new Bundle();
                b.put("Round",round);
                navigator.handleCommandEvent(RoundExtraHandler.CMD_SAVE_ROUND, b);                
            }
            else
            {
                navigator.showError("Invalid input", error);
            }
        }
        
        if (com == nextCommand)
        {   
            String error = validateInput();
            
            if (error == null)
            {
                Bundle b = new Bundle();
                b.put("Round.holeInPlay",new Byte((byte)(holeIndex+1)));
                navigator.handleCommandEvent(RoundExtraHandler.CMD_HOLE_PLAY, b);                
            }
            else
            {
                navigator.showError("Invalid input", error);
            }
        }
        
        if (com == publishNextCommand)
        {   
            String error = validateInput();
            
            if (error == null)
            {
                Bundle b = new Bundle();
                b.put("Round.holeInPlay",new Byte((byte)(holeIndex+1)));
                // Same as Next but sent under CMD_PUBLISH_NEXT; both pass the following hole index
                // as a Byte in Round.holeInPlay.
                navigator.handleCommandEvent(RoundExtraHandler.CMD_PUBLISH_NEXT, b);                
            }
            else
            {
                navigator.showError("Invalid input", error);
            }
        }
        
        if (com == backCommand)
        {
            String error = validateInput();
            
            if (error == null)
            {
                // On the first hole a valid Back does nothing and the form stays shown.
                if (holeIndex > 0)
                {
                    Bundle b = new Bundle();
                    b.put("Round.holeInPlay",new Byte((byte)(holeIndex-1)));
                    navigator.handleCommandEvent(RoundExtraHandler.CMD_HOLE_PLAY, b);                
                }
            }
            else
            {
                navigator.showError("Invalid input", error);
            }            
        }
        
        if (com == helpCommand)
        {            
           // Alert.FOREVER keeps the help shown until the user dismisses it.
           navigator.showInfoTimed(Alert.FOREVER, 
                "Score input help",
                "You may record Strokes, Putts, and Penalties separated by a '*' . \nValid examples: 6 and 6*2 and 6*2*0");               
        }
    }

    /**
     * Validating on every edit stores each valid score in the round at once and shows an error as
     * soon as a field becomes invalid.
     */
    public void itemStateChanged(Item item)
    {
        String error = validateInput();
        
        if (error != null)
            navigator.showError("Invalid input", error);
    }
    
    /**
     * Returns null when every field is valid, otherwise the message of the last failure found;
     * fields that pass are still written to the round even when another one fails.
     */
    private String validateInput()
    {
        String error = null;
        boolean noError = true;

        // The first pass rejects '#', '+' and a leading '*', which the PHONENUMBER field allows
        // but the score format does not; one such field stops every score from being written.
        for (int i = 0; i<round.receivedStrokes.length; i++)
        {
            String input = fields[i].getString();
            
            if (input.length() > 0)
            {
                if (input.indexOf("#") != -1)
                    noError = false;
                
                if (input.indexOf("+") != -1)
                    noError = false;
                
                if (input.startsWith("*"))
                    noError = false;
            }                            
        }
        

    
        if (noError)
            
            for (int i = 0; i<round.receivedStrokes.length; i++)
            {
                // The added '*' ends the last part so TokenReader returns it: "6*2" reads as 6, 2
                // and a missing penalty that becomes "0". Any parts after the third are ignored.
                TokenReader reader = new TokenReader(fields[i].getString()+"*",'*');
                String input = reader.next();
                
                String st = "";
                if (input != null)
                    st = input.trim();
                if (st.equals(""))
                    st = "0";
                
                input = reader.next();
                String pu = "";
                if (input != null)
                    pu = input.trim();
                if (pu.equals(""))
                    pu = "0";
                
                input = reader.next();
                String pe = "";
                if (input != null)
                    pe = input.trim();
                if (pe.equals(""))
                    pe = "0";
                
                // Any other character, or a number too long for an int, is reported like a bad
                // format.
                int strokes, putts, penalties;
                try {
                    strokes = Integer.parseInt(st);
                    putts = Integer.parseInt(pu);
                    penalties = Integer.parseInt(pe);
                } catch (NumberFormatException e) {
                    error = "Valid examples: 6 and 6*2 and 6*2*0.";
                    continue;
                }
                
                // A score is accepted when all three parts are zero or less, which an empty field
                // gives and which stores zeros, or when strokes exceed putts plus penalties, with
                // strokes at most 99. For example, 6*2*1 passes because 6 > 3, while 3*2*1 fails
                // because 3 is not above 3.
                if ((strokes <= 0 && putts <= 0 && penalties <= 0 || strokes > (putts+penalties)) && strokes <= 99)
                    round.setScore(round.players[i],(byte)holeIndex,Byte.parseByte(st), Byte.parseByte(pu),Byte.parseByte(pe));
                else                 
                    error = "Noted score must be higher than sum of putts and penalties. Max strokes is 99.";
            }
        else
            error = "Valid examples: 6 and 6*2 and 6*2*0.";
        
        return error;
    }
    
}
