/*
 * A waiting screen shown while a BackgroundTask runs. start adds Cancel and launches the canvas's
 * own thread. That thread starts the task on another thread and then, every frameDelay
 * milliseconds, takes new progress labels when the task's timestamp moves ahead and repaints a
 * two-colour spinner, until isReady reports true. It then goes to okTarget with the result in a
 * Bundle if isDone is true, and to cancelTarget otherwise.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class WaitCanvas extends Canvas implements CommandListener, Runnable {
	
	public BackgroundTask task;
    public int okTarget, cancelTarget;
    public String[] lines = null;
    public int angle;
    public int colorA, colorB, currentColor;
    public boolean firstPaint = true;
    public int width, height;
    /**
     * Both the polling interval and the time between spinner steps.
     */
    public long frameDelay = 500; //ms
	
	public Command okCommand;
    public Command cancelCommand;
	public MenuController navigator;
	
	public WaitCanvas(MenuController navigator) {
		// The size is read once here, and paint uses it for the background and the spinner.
		this.width  = getWidth();
		this.height = getHeight();
		this.navigator = navigator;
	}
	
	/**
	 * The task and the targets are set before the thread starts, because run reads them.
	 */
	public void start(BackgroundTask task, String title, int okTarget, int cancelTarget) {
		this.task = task;
		this.okTarget = okTarget;
		this.cancelTarget = cancelTarget;
		cancelCommand = new Command("Cancel", Command.CANCEL, 0);
	    addCommand(cancelCommand);
		setCommandListener(this);
		Thread thread = new Thread(this);
		thread.start();
	}
	
	public Displayable getDisplayable() {
		return this;
    }
	
	/**
	 * Either command only navigates to its target id through the navigator.
	 */
	public void commandAction(Command cmd, Displayable disp) {
        if (cmd == okCommand) {
        	System.out.println("Ok Command was pressed");
        	navigator.handleMenuId(okTarget);
        }
        if (cmd == cancelCommand) {
        	System.out.println("Cancel Command was pressed");
        	navigator.handleMenuId(cancelTarget);
        }
	}
    
    /**
     * Each call grows the arc by 45 degrees. On reaching -405 the arc goes back to -45 and the two
     * colours swap roles, so the spinner fills from light to dark, then from dark to light, and so
     * on; each colour fills the circle in 8 steps.
     */
    public void rotate() {
   	 this.angle -= 45 ;
   	 if(this.angle == -405) {
   		int swap = currentColor;
   		currentColor = (currentColor == this.colorA) ? this.colorB : this.colorA;
   		this.colorA = swap;
   		this.angle = -45;
   	 }
    }
    
    public void paint(Graphics g) {
       // Colours are set and read back with getColor to get their packed RGB ints, which
       // setColor(int) takes later on. Setting currentColor to colorB first starts with a dark arc
       // on a light disc.
       if (firstPaint) {
    	   this.angle = 0;
    	   g.setColor(200, 200, 200);
           this.colorA = g.getColor();
           g.setColor(100, 100, 100);
           this.colorB = g.getColor();
           this.currentColor = this.colorB;
           this.firstPaint = false;
       }
    	
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, this.width, this.height);
        g.setColor(0, 0, 0);
        
        // The first label starts one text line below the top, and each label is centred
        // horizontally.
        int ty = 0;
        int h = Font.getDefaultFont().getHeight();
        int rx = this.width / 2;
        ty += h;

        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
            	g.drawString(lines[i], rx, ty, Graphics.TOP | Graphics.HCENTER);
                ty += h;
            }
        }
        rotate();
        g.setColor(this.colorA);
        // The disc is a quarter of the screen in each direction, centred horizontally in the
        // bottom quarter; on a 240x320 screen it is the 60x80 box at (90, 240).
        g.fillArc(this.width / 2 - this.width / 8, this.height / 2 + this.height / 4, this.width / 4, this.height / 4, 0, 360);
        g.setColor(this.currentColor);
        // Starting at 90 degrees, a negative angle sweeps clockwise from the top of the disc.
        g.fillArc(this.width / 2 - this.width / 8, this.height / 2 + this.height / 4, this.width / 4, this.height / 4, 90, this.angle);
    }
    

	public void run() {
		Thread thread = new Thread(task);
		thread.start();
		// The starting timestamp is the baseline, so labels are fetched only after the task
		// reports new activity.
		long timestamp = task.getTimestamp();
		boolean notReady = true;

        while (notReady) {
        	try {
        			long newTimestamp = task.getTimestamp();
        			if (newTimestamp > timestamp) {
        			   lines = task.getLabels();
        			   timestamp = newTimestamp;
        			}
    				repaint();
    				// The task is checked after the repaint, so the screen is drawn at least once,
    				// and the loop exits after one more sleep.
    				notReady = !task.isReady();
					Thread.sleep(frameDelay);
    			} catch (InterruptedException ioe) {
    			    // An interrupt stops polling early and falls through to the same outcome check
    			    // as a normal finish.
    			    notReady = false;
    			}
        }
        if(task.isDone()) {
		    Bundle bundle = null;
		    // The bundle is created only when the task returns a result; otherwise okTarget
		    // receives null.
		    if(task.getResult() != null) {
			   bundle = new Bundle(Bundle.MON_ACTIVITY_NET_RESULT, task.getResult());
		    }
		    navigator.handleCommandEvent(okTarget, bundle);
        } else {
        	navigator.handleMenuId(cancelTarget);
        }
	}
	
}
