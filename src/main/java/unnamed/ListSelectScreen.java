package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * List screen fed by a MenuRegistry; what a command sends depends on the list mode and on whether
 * the chosen row has its own target id.
 */
public class ListSelectScreen implements CommandListener
{
    public List list;
    public MenuController navigator;
    public CommandEntry[] commands;
    public MenuRegistry source;
    public int mode;
    public ListSelectScreen(MenuController controller)
    {
        navigator = controller;
    }

    public void show(MenuRegistry registry, String title, int choiceType)
    {
        mode = choiceType;
        source = registry;
        list = new List(title, choiceType);

        list.setCommandListener(this);

        ImageEntry[] imgs = registry.getImages();

        // At most one SELECT_COMMAND is registered, and only if some entry has a target id. It goes
        // into the registry, so the later getCommands call includes it.
        if (imgs != null)
        {
            boolean selectAdded = false;
            for (int i = 0; i < imgs.length; i++)
            {
                // Only the label is shown; the target id decides how a selection is routed.
                list.append(imgs[i].label, null);
                if (!selectAdded)
                    if (imgs[i].targetId != null)
                    {
                        registry.addCommand(List.SELECT_COMMAND,0);
                        selectAdded = true;
                    }
            }
        }

        commands = registry.getCommands();
        if (commands != null)
            for (int i = 0; i < commands.length; i++)
            {
                // the implicit select command is not added as a regular command
                if (commands[i].command != List.SELECT_COMMAND)
                    list.addCommand(commands[i].command);
            }    
    }

    public List getList()
    {
        return list;
    }

    public void commandAction(Command com, Displayable d)
    {
        // Throws if show has not run or the registry gave no commands, because commands is then
        // null.
        for (int i = 0; i < commands.length; i++)
            if (com == commands[i].command)
            {
            	int nextId=0;
            	ActionEvent evt=null;
            	
                if (mode == List.MULTIPLE)
                {
                    boolean[] choice = new boolean[list.size()];
                    // getSelectedFlags returns how many rows are set, which sizes the array of
                    // selected labels exactly.
                    String[] txt = new String[list.getSelectedFlags(choice)];
                    int j = 0;
                    for(int y = 0; y < choice.length; y++)
                        if (choice[y])
                        {
                            txt[j] = list.getString(y);
                            System.out.println("Selected string: "+txt[j]);
                            j++;
                        }
                    nextId = commands[i].targetId;
                    evt = new Parameter(txt);
                }
                else
                {
                    int selected = list.getSelectedIndex();
                    // Nothing is sent when no row is selected, since getSelectedIndex then returns
                    // -1.
                    if ( selected < 0 || selected >= list.size() )
                        return; 
                    if (com==List.SELECT_COMMAND)
                    {
                        System.out.println("SelectList.commandAction: SELECT_COMMAND");
                        ImageEntry ie = source.getImage(selected);
                        // An entry with a target id carries its own payload and target. Otherwise
                        // the row text goes to the command's target.
                        if (ie.targetId!=null)
                        {               
                            evt = ie.payload;
                            nextId = ie.targetId;
                        } else
                        {
                            String txt = list.getString(selected);   
                            nextId = commands[i].targetId;
                            evt = new Parameter(txt);
                        }
                    } else
                    {
                        System.out.println("SelectList.commandAction:  not SELECT_COMMAND");
                        nextId = commands[i].targetId;
                        evt = commands[i].payload;
                        // A command without its own payload falls back to sending the selected row
                        // text.
                        if (evt == null)
                        {
                            String txt = list.getString(selected);
                            evt = new Parameter(txt);
                        }
                    }
                }
                navigator.handleCommandEvent(nextId,evt);
                return;
            }        
    }
}
