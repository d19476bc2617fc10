/*
 * Draws a table of text across the canvas and lets the arrow keys move a selected cell, which
 * TableView paints. init supplies the text grid, its size and the menu entries. It must run before
 * painting or command handling, because both read what it sets. Each menu entry's command is
 * passed back to the MenuController.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;

public class ScorecardCanvas extends Canvas implements CommandListener
{
	public Command okCommand;
 
	public int width;
	public int height;
	public MenuController navigator;
	public String labels[][];
	public TableView grid;
	public int selectedCol;
	public int selectedRow;
	public int columnCount;
	public int rowCount;
	public boolean fireEnabled = false;
	public boolean active = false;
	public CommandEntry[]menuItems;
	
	
	
	public ScorecardCanvas(MenuController mc)
	{
		navigator = mc;
		// The size is read once here, so paint keeps using these values.
		width = this.getWidth();
		height = this.getHeight();
		
		this.setCommandListener(this);
	}

	public void init (String[][]textMatrix,int rows, int cols, CommandEntry[]menuItems)
	{
		labels = textMatrix;
		rowCount = rows;
		columnCount = cols;
		grid = new TableView();
		grid.setContents(textMatrix, rows,cols);
		this.menuItems = menuItems;
		if (menuItems != null)
		{
			// Entries whose command is List.SELECT_COMMAND are kept in menuItems but are not added
			// to the canvas.
			for (int i = 0; i < menuItems.length; i++)
			{
				if (menuItems[i].command != List.SELECT_COMMAND)
				{
					this.addCommand(menuItems[i].command);
				}
			}
		}
	}
    
	public Canvas asCanvas()
	{
		return this;
	}
	public void commandAction(Command com, Displayable arg1) 
    {
		if(com == okCommand)
		{
		}
		// Every entry whose command matches is dispatched, not just the first.
		for(int i = 0; i<menuItems.length;i++)
		{
			if (com == menuItems[i].command)
			{
				// The payload decides whether the entry's id goes to handleMenuId or handleCommandEvent.
				if(menuItems[i].payload == null)
				{
					navigator.handleMenuId(menuItems[i].targetId);
				}
				else
				{
					navigator.handleCommandEvent(menuItems[i].targetId,menuItems[i].payload);
				}
			}
		}
    }
	
	public void paint(Graphics g)
	{
		g.setColor(255, 255, 255);
		
		g.fillRect(0, 0, width, height);
		
		g.setColor(0,0,0);
		// The grid starts 10 pixels down and gets the remaining height.
		grid.paint(g, 0, 10, width, height-10,selectedCol,selectedRow);
		
		
	}
	private int max(int a, int b)
	{
		return((a>b)?a:b);
	}
	
	private int min(int a, int b)
	{
		return((a<b)?a:b);
	}
	
	public void keyPressed(int keyCode)
	{
		switch(getGameAction(keyCode))
		{
		// UP and DOWN change the row index, while LEFT and RIGHT change the column index. Each
		// index is clamped to 0 through count - 1.
		case UP:
			this.selectedRow = max(selectedRow - 1,0);
			repaint();
			break;
		case DOWN:
			// For rowCount 5 at row 4, DOWN gives min(5, 4) = 4, so the selection stays on the
			// last row.
			this.selectedRow = min(selectedRow + 1,rowCount-1);
			repaint();
			break;
		case LEFT:
			this.selectedCol = max(selectedCol - 1,0);
			repaint();
			break;
		case RIGHT:
			this.selectedCol = min(selectedCol + 1,columnCount-1);
			repaint();
			break;
		case FIRE:
			// FIRE is ignored unless fireEnabled is set, and it starts out false.
			if (fireEnabled)
			{
				fire();
				repaint();
			}
			break;
		}
			
	}
	private void fire()
	{
		System.out.println("Fired @ cell: ["+selectedCol+"]["+selectedRow+"]");
	}
	public void keyRepeated(int keyCode)
	{
		System.out.println("keyRepeated: "+keyCode);
	}
	
	
	
	
}
