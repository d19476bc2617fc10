/*
 * Starts the program: the first startApp call builds a StartupTask and shows a WaitCanvas that
 * runs it with the cmdBack and cmdExit ids. Each later startApp call sends cmdBack to that task's
 * controller instead of rebuilding anything.
 */
package no.syneria.wegolf.client;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.MenuController;
import unnamed.StartupTask;
import unnamed.WaitCanvas;

public class Main extends MIDlet
{
    public StartupTask game;
    /**
     * Cleared on the first startApp, so initGame runs only once per instance.
     */
    public boolean firstStart = true;

    public void startApp() throws MIDletStateChangeException
    {
        System.out.println("Main.startApp: was called");

        // The resume path reads game.controller, so it relies on initGame having set game on the
        // first call.
        if (firstStart)
        {
            firstStart = false;
            initGame();
        }
        else
            game.controller.handleMenuId(MenuController.cmdBack);
    }

    public void initGame()
    {
        game = new StartupTask(this);

        WaitCanvas waiter = new WaitCanvas(game.controller);
        waiter.start(game, "", MenuController.cmdBack, MenuController.cmdExit);

        Display.getDisplay(this).setCurrent(waiter.getDisplayable());
    }

    public void pauseApp()
    {
        System.out.println("Main.pauseApp");
    }

    public void destroyApp(boolean unconditional)
            throws MIDletStateChangeException
    {
        System.out.println("Main.destroyApp");
    }

}
