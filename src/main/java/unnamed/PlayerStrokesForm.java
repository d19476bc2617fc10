/*
 * Per-player setup before play: each player gets a name label, an exclusive tee choice over
 * Course.COLOURS and a received-strokes field. Changing a tee recomputes that player's strokes
 * from the round. saveSelections copies tees and strokes back into the Round before Back or Next
 * hands it to the MenuController, and Next then starts play at hole 0.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class PlayerStrokesForm implements CommandListener,
        ItemStateListener
{
    public Form form;
    public Command backCommand;
    public Command nextCommand;
    public Round round;
    public MenuController navigator;
    public TextField[] scoreFields;
    public ChoiceGroup[] teeChoices;
    /**
     * Defaults to false; callers change it with setBackToMenu.
     */
    public boolean backToMenu = false;
    
    public PlayerStrokesForm( MenuController controller, Round r)
    {
        navigator = controller;
        round = r;
        form = new Form("Player strokes");

        // The arrays are sized from the round given here, so a round passed to refresh later must
        // not have more players.
        teeChoices = new ChoiceGroup[r.players.length]; 
        scoreFields = new TextField[r.players.length];

        for (int i = 0; i<r.players.length; i++)
        {
            form.append(new StringItem(r.players[i].getFirstName()+" "+r.players[i].getLastName(), null));
            teeChoices[i] = new ChoiceGroup( "-> Tee", ChoiceGroup.EXCLUSIVE, Course.COLOURS, null);
            form.append(teeChoices[i]);
            scoreFields[i] = new TextField( "-> Received strokes", null, 2, TextField.NUMERIC );
            form.append(scoreFields[i]);
        }
          
        nextCommand = new Command( "Next", Command.SCREEN, 0); 
        backCommand = new Command( "Back", Command.BACK, 0);

        form.addCommand(nextCommand);
        form.addCommand(backCommand);
        
        form.setCommandListener(this); 
        form.setItemStateListener(this);
    }
    
    /**
     * Replaces the round and shows each player's stored tee index and received strokes; each tee
     * index must be a valid COLOURS index for setSelectedIndex.
     */
    public void refresh( Round rnd )
    {
    	round = rnd;
        
        for (int i = 0; i<rnd.players.length; i++)
        {
            teeChoices[i].setSelectedIndex(rnd.teeIndexes[i],true);
            scoreFields[i].setString( Integer.toString(rnd.receivedStrokes[i]) );
        }
    }
    
    public void setBackToMenu( boolean state)
    {
        backToMenu = state;
    }
    
    public Form getForm()
    {
        return form;
    }

    /**
     * Only a tee choice change acts: the strokes field is overwritten with round.strokesFor for
     * the new tee, replacing anything typed there.
     */
    public void itemStateChanged(Item item)
    {
        System.out.println("RoundPlayerEdit.itemStateChanged");
        
        for (int i = 0; i<teeChoices.length; i++)
            if (item.equals(teeChoices[i]))
                scoreFields[i].setString( Integer.toString(round.strokesFor( round.players[i], teeChoices[i].getSelectedIndex())) );
    }
    
    /**
     * Writes each player's selected tee index and received strokes into the round, in player
     * order.
     */
    private void saveSelections()
    {
        for (int i = 0; i<round.players.length; i++)
        {
             round.teeIndexes[i] = teeChoices[i].getSelectedIndex();
             // A strokes field left empty counts as 0.
             round.receivedStrokes[i] = Integer.parseInt( scoreFields[i].getString().equals("") ? "0" : scoreFields[i].getString() );
        }
    }
    
    public void commandAction(Command com, Displayable d)
    {
        if (com == backCommand)
        {
            System.out.println("Back Command was pressed");
            // With backToMenu set, Back leaves without saving and goes to CMD_BACK. Otherwise it
            // saves and sends the round to CMD_SAVE_ROUND, which stores it and reopens its menu.
            if (!backToMenu)
            {
                saveSelections();
                Bundle b = new Bundle();
                b.put( "Round", round);
                navigator.handleCommandEvent(RoundExtraHandler.CMD_SAVE_ROUND, b);
            } else
                navigator.handleCommandEvent(RoundExtraHandler.CMD_BACK, null);
        }
        if (com == nextCommand)
        {
            // Selections are saved before the round is sent, so hole play starts from the chosen
            // tees and strokes.
            saveSelections();
            System.out.println("Continue Command was pressed");
            Bundle b = new Bundle();
            b.put( "Round", round );
            b.put( "Round.holeInPlay", new Byte((byte)0));
            navigator.handleCommandEvent(RoundExtraHandler.CMD_HOLE_PLAY, b );               
        }
    }    
}
