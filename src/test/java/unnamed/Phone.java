package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import no.syneria.wegolf.client.Main;

/**
 * The MIDlet started headless on MicroEmulator, worked the way a user does: by the screen shown,
 * its rows, fields and commands.
 */
public class Phone {

	public final Main midlet;
	public final Display display;

	private Phone(Main midlet) {
		this.midlet = midlet;
		this.display = Display.getDisplay(midlet);
	}

	/** Starts the MIDlet with the descriptor's properties and an empty memory store. */
	public static Phone start() {
		// The memory store makes every start begin empty. The system class loader lets the cast to
		// Main, and the record types used by the tests, refer to the same classes as the MIDlet's.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
				"--propertiesjad", "src/main/resources/scorecard.jad", "no.syneria.wegolf.client.Main" });
		return new Phone((Main) MIDletBridge.getCurrentMIDlet());
	}

	/** A started phone with the number stored, on the main menu. */
	public static Phone configured() {
		Phone phone = start();
		phone.waitFor("Configuration");
		// A number must be stored before the main menu is shown.
		phone.type("Please enter", "4790000000");
		phone.press("Save");
		phone.waitFor("WeGolf 1.0.0");
		return phone;
	}

	/**
	 * A course of par 4 holes, hole i+1 with handicap index i+1 and 300 + i metres from yellow;
	 * yellow rated 130 / 72.0 for men and 125 / 74.0 for women.
	 */
	public static Course course(String name, int holes) {
		Course course = new Course(name, "", "", 'm', (byte) holes);
		for (int i = 0; i < holes; i++) {
			course.holes[i].handicap = (byte) (i + 1);
			course.holes[i].yellowLength = 300 + i;
		}
		course.menSlopes[Course.YELLOW] = "130";
		course.menRatings[Course.YELLOW] = "72.0";
		course.womenSlopes[Course.YELLOW] = "125";
		course.womenRatings[Course.YELLOW] = "74.0";
		return course;
	}

	public Displayable screen() {
		return display.getCurrent();
	}

	/** Waits until the screen shown has this title. */
	public Displayable waitFor(String title) {
		// Screens change on the emulator's own thread, so this polls every 100 ms for up to 15
		// seconds.
		for (int i = 0; i < 150; i++) {
			Displayable d = screen();
			if (d != null && title.equals(d.getTitle()))
				return d;
			sleep(100);
		}
		fail("expected screen '" + title + "' but was " + describe(screen()));
		// Never reached, because fail throws; the compiler still needs a return.
		return null;
	}

	/** Waits until the screen shown is of this class. */
	public Displayable waitFor(Class kind) {
		for (int i = 0; i < 150; i++) {
			Displayable d = screen();
			if (kind.isInstance(d))
				return d;
			sleep(100);
		}
		fail("expected a " + kind.getName() + " but was " + describe(screen()));
		return null;
	}

	/** Waits for an alert with this title, dismisses it and returns its text. */
	public String alert(String title) {
		Alert alert = (Alert) waitFor(title);
		// The dismiss goes through the display access, so the MIDlet's listener gets it as it
		// would from a key press.
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, alert);
		// Waits up to 5 seconds for the alert to leave, so the next waitFor does not still see it.
		for (int i = 0; i < 50 && screen() == alert; i++)
			sleep(100);
		return alert.getString();
	}

	private static String describe(Displayable d) {
		return d == null ? "none" : d.getClass().getName() + " '" + d.getTitle() + "'";
	}

	/** Presses the command with this label on the screen shown. */
	public void press(String label) {
		press(label, screen());
	}

	public void press(String label, Displayable screen) {
		Command command = command(screen, label);
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(command, screen);
	}

	/** Picks a row of the implicit list shown. */
	public void select(String row) {
		List list = (List) screen();
		list.setSelectedIndex(row(list, row), true);
		// An implicit list reports a pick with SELECT_COMMAND, so sending it stands in for the
		// select key.
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(List.SELECT_COMMAND, list);
	}

	/** Ticks just these rows of the multiple-choice list shown. */
	public void tick(String[] rows) {
		List list = (List) screen();
		// Clears every flag first, so rows not named end up unticked.
		list.setSelectedFlags(new boolean[list.size()]);
		for (int i = 0; i < rows.length; i++)
			list.setSelectedIndex(row(list, rows[i]), true);
	}

	public String[] rows() {
		List list = (List) screen();
		String[] rows = new String[list.size()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = list.getString(i);
		return rows;
	}

	private static int row(List list, String text) {
		for (int i = 0; i < list.size(); i++)
			if (list.getString(i).equals(text))
				return i;
		fail("no row '" + text + "' in '" + list.getTitle() + "'");
		return -1;
	}

	/** The form item whose label starts with this text. */
	public Item item(String label) {
		Form form = (Form) screen();
		for (int i = 0; i < form.size(); i++)
			if (form.get(i).getLabel() != null && form.get(i).getLabel().startsWith(label))
				return form.get(i);
		fail("no item '" + label + "' on '" + form.getTitle() + "'");
		return null;
	}

	public void type(String label, String text) {
		((TextField) item(label)).setString(text);
	}

	/** Chooses an option of a choice group and tells the form, as the phone does. */
	public void choose(Item group, String option) {
		ChoiceGroup choice = (ChoiceGroup) group;
		for (int i = 0; i < choice.size(); i++)
			if (choice.getString(i).equals(option))
				choice.setSelectedIndex(i, true);
		try {
			// Setting a choice from code does not call the form's ItemStateListener in MIDP.
			// MicroEmulator's private notifyStateChanged is therefore invoked by reflection, so
			// the form reacts as it does to the user.
			Method notify = Item.class.getDeclaredMethod("notifyStateChanged");
			notify.setAccessible(true);
			notify.invoke(choice);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The cells of the table shown. */
	public String[][] table() {
		return ((ScorecardCanvas) waitFor(ScorecardCanvas.class)).labels;
	}

	private static Command command(Displayable screen, String label) {
		try {
			// Displayable has no public getter for its commands; MicroEmulator's private
			// getCommands is read by reflection.
			Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
			getCommands.setAccessible(true);
			Vector commands = (Vector) getCommands.invoke(screen);
			for (int i = 0; i < commands.size(); i++)
				if (((Command) commands.elementAt(i)).getLabel().equals(label))
					return (Command) commands.elementAt(i);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		fail("no command '" + label + "' on " + describe(screen));
		return null;
	}

	public boolean running() {
		return MIDletBridge.getCurrentMIDlet() == midlet;
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// An interrupted wait fails the test.
			assertTrue(false);
		}
	}
}
