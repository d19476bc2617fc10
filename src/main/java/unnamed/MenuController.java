/*
 * Routes integer command ids to the screens of a golf app. An id arrives either as a list pick
 * through handleMenuId, which has no event, or as a command with a payload through
 * handleCommandEvent. Most ids are forwarded to the player, course and round sub-menus; the main,
 * About, storage, general and config screens are built here. Lists are built as MenuRegistry
 * entries pairing a label with an id and shown through ListSelectScreen, while tables go to
 * ScorecardCanvas and forms to PhoneNumberForm and ConfirmForm, each given this controller. The
 * sub-menus are only created when cmdPlay is handled, so that id must come before any course,
 * player or round id.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class MenuController {

    /**
     * Static initializers run in textual order, so the ids below are cmdBack 0, cmdPlay 1,
     * cmdExitApp 2, cmdExit 3, cmdConfig 4, cmdSavePhone 5, cmdAbout 6, cmdStatistics 7,
     * cmdGeneral 8 and cmdReserved 9, leaving the counter at 10.
     */
    public static int idCounter = 0;
    public static final int cmdBack = idCounter++;
    public static final int cmdPlay = idCounter++;
    public static final int cmdExitApp = idCounter++;
    public static final int cmdExit = idCounter++;
    public static final int cmdConfig = idCounter++;
    public static final int cmdSavePhone = idCounter++;
    public static final int cmdAbout = idCounter++;
    public static final int cmdStatistics = idCounter++;
    public static final int cmdGeneral = idCounter++;
    public static final int cmdReserved = idCounter++;

    public MIDlet midlet = null;
    public Display display = null;
    /**
     * Source of the user name, the saved phone-number Config and the per-store size figures shown
     * in the storage table.
     */
    public StartupTask store = null;
    public int currentMenu = cmdBack;
    public boolean firstRun = true;
    /**
     * These three handlers stay null until handleMenuId(cmdPlay); dispatching one of their ids
     * before that throws a NullPointerException.
     */
    private PlayerMenu playerMenu = null;
    private CourseActions courseMenu = null;
    private RoundExtraHandler roundMenu = null;

    /**
     * The Display of the given MIDlet is fetched once and shared by every screen and alert shown
     * below.
     */
    public MenuController(MIDlet m, StartupTask s) {
        midlet = m;
        display = Display.getDisplay(midlet);
        store = s;
    }

    /**
     * The error alert stays up for 5000 milliseconds.
     */
    public void showError(String title, String msg) {
        Alert a = new Alert(title, msg, null, AlertType.ERROR);
        a.setTimeout(5000);
        display.setCurrent(a);
    }

    /**
     * The timeout s is in milliseconds, as Alert.setTimeout takes it; Alert.FOREVER keeps the
     * alert until the user dismisses it.
     */
    public void showErrorTimed(int s, String title, String msg) {
        Alert a = new Alert(title, msg, null, AlertType.ERROR);
        a.setTimeout(s);
        display.setCurrent(a);
    }

    /**
     * No timeout is set, so this alert uses the device's default Alert timeout.
     */
    public void showInfo(String title, String msg) {
        Alert a = new Alert(title, msg, null, AlertType.INFO);
        display.setCurrent(a);
    }

    public void showInfoTimed(int s, String title, String msg) {
        Alert a = new Alert(title, msg, null, AlertType.INFO);
        a.setTimeout(s);
        display.setCurrent(a);
    }

    /**
     * Each sub-menu call made from this method gets a null event, whereas handleCommandEvent
     * forwards its own event.
     */
    public void handleMenuId(int id) {

        System.out.println("WindowControl.menuAction was called: " + id);
        if (id == cmdAbout) {
            MenuRegistry r = new MenuRegistry();
            // The Configuration entry appears only when the application descriptor has no
            // Wegolf-User-Name property; General and Storage always appear, and the Back command
            // leads to the main list.
            String name = midlet.getAppProperty("Wegolf-User-Name");
            if (name == null) {
                Integer i = new Integer(cmdConfig);
                r.addImage(null, "Configuration", i, null);
            }
            Integer n = new Integer(cmdGeneral);
            r.addImage(null, "General", n, null);
            n = new Integer(cmdStatistics);
            r.addImage(null, "Storage", n, null);
            r.addCommand(new Command("Back", Command.BACK, 0), cmdBack);
            ListSelectScreen s = new ListSelectScreen(this);
            s.show(r, "About", List.IMPLICIT);
            display.setCurrent(s.getList());
        }
        // Creating the sub-menus does not change the screen; it only prepares the handlers that
        // the branches below and in handleCommandEvent call.
        if (id == cmdPlay) {
            firstRun = false;
            playerMenu = new PlayerMenu(this);
            courseMenu = new CourseActions(this);
            roundMenu = new RoundExtraHandler(this);
        } else if (id == cmdBack) {
            // Without a stored user name the main list is not built; the recursive call shows the
            // phone-number form instead.
            if (store.getUserName() == null) {
                handleMenuId(cmdConfig);
            } else {
                MenuRegistry r = new MenuRegistry();
                Integer target = new Integer(CourseActions.backId);
                r.addImage(null, "Courses", target, null);
                target = new Integer(PlayerMenu.BACK);
                r.addImage(null, "Players", target, null);
                // CMD_ROUND_MENU lies in the round range, so picking "Rounds" reaches
                // roundMenu.handleCommand.
                target = new Integer(RoundExtraHandler.CMD_ROUND_MENU);
                r.addImage(null, "Rounds", target, null);
                target = new Integer(cmdAbout);
                r.addImage(null, "About", target, null);
                target = new Integer(cmdExit);
                r.addImage(null, "Exit", target, null);
                // The Exit command goes through cmdExit, which asks for confirmation before the
                // app is closed.
                r.addCommand(new Command("Exit", Command.BACK, 0), cmdExit);
                ListSelectScreen s = new ListSelectScreen(this);
                // A missing MIDlet-Version leaves the title as "WeGolf " with a trailing space.
                String version = midlet.getAppProperty("MIDlet-Version");
                String extra = "";
                if (version != null) {
                    extra = version;
                }
                s.show(r, "WeGolf " + extra, List.IMPLICIT);
                display.setCurrent(s.getList());
            }

        } else if (id == PlayerMenu.BACK) {
            playerMenu.showActions(null);
        } else if (id == CourseActions.backId) {
            courseMenu.showCourseActions(null);
        } else if (id == CourseActions.selectId) {
            courseMenu.showHoleTable(null);
        } else if (id == CourseActions.holeItemId) {
            courseMenu.showFetchCourses(null);
        } else if (id == CourseActions.newId) {
            courseMenu.addCourse(null);
        } else if ((id >= RoundExtraHandler.CMD_ROUND_MENU) && (id <= RoundExtraHandler.CMD_LAST)) {
            // ids CMD_ROUND_MENU..CMD_LAST belong to the round menu
            roundMenu.handleCommand(id, null);
        } else if (id == cmdConfig) {
            PhoneNumberForm f = new PhoneNumberForm(this);
            // With no saved Config the form is prefilled with an empty string.
            Config c = store.loadConfig();
            String n = "";
            if (c != null) {
                n = c.getValue();
            }
            f.setPhoneNumber(n);
            display.setCurrent(f.getForm());
        }
    }

    /**
     * Ids that match no branch here are ignored without any change of screen.
     */
    public void handleCommandEvent(int id, ActionEvent event) {

        System.out.print("WinwodControl.menuAction, (event): " + id);

        if (id == cmdBack) {
            handleMenuId(cmdBack);
        } else if (id == cmdExitApp) {
            // notifyDestroyed ends the MIDlet at once, and the platform does not call destroyApp
            // after it.
            midlet.notifyDestroyed();
        } else if (id == cmdAbout) {
            handleMenuId(cmdAbout);
        } else if (id == cmdStatistics) {
            // This builds a 4 by 3 table: a header row with an empty corner cell, then one row
            // each for the Player, Course and Round stores with their used and available sizes. r
            // and c are passed to ScorecardCanvas.init as the table's dimensions, so they must
            // match the array.
            int r = 4;
            int c = 3;
            String[][] t = new String[r][c];
            t[0][0] = "";
            t[0][1] = "Used";
            t[0][2] = "Avail";
            String used = Integer.toString(store.getSize("Player"));
            String available = Integer.toString(store.getAvailableSize("Player"));
            t[1][0] = "Players";
            t[1][1] = used;
            t[1][2] = available;
            used = Integer.toString(store.getSize("Course"));
            available = Integer.toString(store.getAvailableSize("Course"));
            t[2][0] = "Courses";
            t[2][1] = used;
            t[2][2] = available;
            used = Integer.toString(store.getSize("Round"));
            available = Integer.toString(store.getAvailableSize("Round"));
            t[3][0] = "Rounds";
            t[3][1] = used;
            t[3][2] = available;
            MenuRegistry r2 = new MenuRegistry();
            // Back is mapped to cmdAbout, so leaving the table returns to the About list rather
            // than the main list.
            r2.addCommand(new Command("Back", Command.BACK, 0), cmdAbout, null);
            ScorecardCanvas s = new ScorecardCanvas(this);
            s.init(t, r, c, r2.getCommands());
            display.setCurrent(s.asCanvas());
        } else if (id == cmdGeneral) {
            int r = 3;
            int c = 2;
            String property = midlet.getAppProperty("MIDlet-Version");
            String version = "Unknown";
            if (property != null) {
                version = property;
            }
            String platform = System.getProperty("microedition.platform");
            if (platform == null) {
                platform = "Unknown";
            }
            // A platform string longer than 10 characters is cut to characters 0 to 9; for
            // example, a 14-character value loses its last four.
            if (platform.length() > 10) {
                platform = platform.substring(0, 10);
            }
            String[][] t = new String[r][c];
            t[0][0] = "Licensee";
            // The Licensee cell holds the stored user name, which can be null when no name has
            // been saved.
            t[0][1] = store.getUserName();
            t[1][0] = "Version";
            t[1][1] = version;
            t[2][0] = "Platform";
            t[2][1] = platform;
            MenuRegistry r2 = new MenuRegistry();
            r2.addCommand(new Command("Back", Command.BACK, 0), cmdAbout, null);
            ScorecardCanvas s = new ScorecardCanvas(this);
            s.init(t, r, c, r2.getCommands());
            display.setCurrent(s.asCanvas());
        } else if (id == cmdConfig) {
            handleMenuId(cmdConfig);

        } else if (id == cmdExit) {
            ConfirmForm f = new ConfirmForm(this);
            // The confirm form receives cmdExitApp and cmdBack, the two ids that close the app or
            // rebuild the main list when they come back here.
            f.show("Exit", "Exit WeGolf?", null, null, cmdExitApp, cmdBack);
            display.setCurrent(f.getForm());
        } else if (id == CourseActions.selectId) {
            courseMenu.showSelectCourse(event);
        } else if (id == CourseActions.backId) {
            courseMenu.showCourseActions(event);
        } else if (id == CourseActions.newId) {
            courseMenu.addCourse(event);
        } else if (id == CourseActions.netGetId) {
            courseMenu.showFetchCourses(event);
        } else if (id == CourseActions.openId) {
            courseMenu.showCourseEditMenu(event);
        } else if (id == CourseActions.scorecardId) {
            courseMenu.showHoleTable(event);
        } else if (id == CourseActions.detailsId) {
            courseMenu.showCourseDetails(event);
        } else if (id == CourseActions.teeId) {
            courseMenu.showTeeChooser(event);
        } else if (id == CourseActions.ratingId) {
            courseMenu.showCourseRating(event);
        } else if (id == CourseActions.holeItemId) {
            courseMenu.openScorecard(event);
        } else if (id == CourseActions.holeId) {
            courseMenu.showHoleMenu(event);
        } else if (id == CourseActions.deleteId) {
            courseMenu.confirmDeleteCourse(event);
        } else if (id == CourseActions.confirmId) {
            courseMenu.deleteCourse(event);
        } else if (id == CourseActions.saveId) {
            courseMenu.saveNewCourse(event);
        } else if (id == CourseActions.fetchId) {
            courseMenu.showDownloadList(event);
        } else if (id == CourseActions.downloadCmdId) {
            courseMenu.downloadCourses(event);
        } else if (id == CourseActions.publishId) {
            courseMenu.publishCourse(event);
        } else if (id == CourseActions.goBackId) {
            courseMenu.goBack(event);
        } else if (id == CourseActions.downloadId) {
            courseMenu.saveDownloaded(event);
        } else if (id == PlayerMenu.BACK) {
            playerMenu.showActions(event);
        } else if (id == PlayerMenu.SELECT) {
            playerMenu.selectPlayer(event);
        } else if (id == PlayerMenu.NEW) {
            playerMenu.addPlayer(event);
        } else if (id == PlayerMenu.SAVE) {
            playerMenu.onPlayerAdded(event);
        } else if (id == PlayerMenu.OPEN) {
            playerMenu.editPlayer(event);
        } else if (id == PlayerMenu.DELETE) {
            playerMenu.confirmDelete(event);
        } else if (id == PlayerMenu.DELETE_CONFIRM) {
            playerMenu.deletePlayer(event);
        } else if (id == PlayerMenu.PUBLISH) {
            playerMenu.publishPlayer(event);
        } else if (id == PlayerMenu.UPLOAD) {
            playerMenu.onUploadDone(event);
        } else if (id == PlayerMenu.GET_FROM_NET) {
            playerMenu.fetchPlayers(event);
        } else if (id == PlayerMenu.FETCH) {
            playerMenu.showDownloadList(event);
        } else if (id == PlayerMenu.DOWNLOAD_REQUEST) {
            playerMenu.importPlayers(event);
        } else if (id == PlayerMenu.DOWNLOAD) {
            playerMenu.downloadPlayer(event);
        } else if ((id >= RoundExtraHandler.CMD_ROUND_MENU) && (id <= RoundExtraHandler.CMD_LAST)) {
            roundMenu.handleCommand(id, event);
        } else if (id == cmdSavePhone) {
            // For this id the event must be a Bundle; any other type fails the cast with a
            // ClassCastException, and a null event fails on the get call.
            Bundle b = (Bundle) event;
            String no = (String) b.get("Config.phoneNo");
            // A number needs at least four characters, so "123" is rejected and "1234" is saved,
            // after which the main list is rebuilt.
            if ((no != null) && (no.length() >= 4)) {
                Config c = new Config(no);
                store.saveConfig(c);
                handleMenuId(cmdBack);
            } else {
                // The config form is requested before the alert, so the alert is the last screen
                // set and the form is the one set just before it.
                handleMenuId(cmdConfig);
                showInfo("Update failed", "Please enter a valid phone no");
            }
        }
    }
}
