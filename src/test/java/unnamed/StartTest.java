/*
 * Drives the game through the Phone test harness: each test gets a phone, waits for a screen by
 * its title, types into fields, presses commands and checks the list rows, tables, alerts and
 * items shown. Phone.start begins before any number is stored, so configuration comes first, while
 * Phone.configured is expected to hold 4790000000 already.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** First start, the main menu, About and Exit. */
public class StartTest {

	@Test
	public void firstStartAsksForThePhoneNumberUntilAValidOneIsStored() {
		Phone phone = Phone.start();
		phone.waitFor("Configuration");
		// The app rejects "123", so Save shows an "Update failed" alert and the Configuration
		// screen comes back for another try.
		phone.type("Please enter", "123");
		phone.press("Save");
		assertEquals("Please enter a valid phone no", phone.alert("Update failed"));
		phone.waitFor("Configuration");
		phone.type("Please enter", "4790000000");
		phone.press("Save");
		// Only a valid number gets past configuration to the main menu, whose title carries the
		// version.
		phone.waitFor("WeGolf 1.0.0");
		assertArrayEquals(new String[] { "Courses", "Players", "Rounds", "About", "Exit" }, phone.rows());
	}

	@Test
	public void aboutShowsGeneralStorageAndTheStoredNumber() {
		Phone phone = Phone.configured();
		phone.select("About");
		phone.waitFor("About");
		phone.select("General");
		String[][] general = phone.table();
		assertArrayEquals(new String[] { "Licensee", "4790000000" }, general[0]);
		assertArrayEquals(new String[] { "Version", "1.0.0" }, general[1]);
		phone.press("Back");
		phone.waitFor("About");

		// Adding a player straight into storage makes the Players row of the Storage table show a
		// used count above zero, while the next row stays at 0.
		phone.midlet.game.addRecord(new Player("Ann", "Smith", 'm', 123));
		phone.select("Storage");
		String[][] storage = phone.table();
		assertArrayEquals(new String[] { "", "Used", "Avail" }, storage[0]);
		assertEquals("Players", storage[1][0]);
		assertTrue(Integer.parseInt(storage[1][1]) > 0);
		assertEquals("0", storage[2][1]);
		phone.press("Back");
		phone.waitFor("About");

		phone.select("Configuration");
		phone.waitFor("Configuration");
		assertEquals("4790000000", ((TextField) phone.item("Please enter")).getString());
	}

	@Test
	public void exitAsksFirst() {
		Phone phone = Phone.configured();
		phone.select("Exit");
		phone.waitFor("Exit");
		phone.press("Cancel");
		phone.waitFor("WeGolf 1.0.0");
		assertTrue(phone.running());
		phone.select("Exit");
		phone.waitFor("Exit");
		phone.press("OK");
		// The pause gives OK time to end the app before running() is checked.
		Phone.sleep(300);
		assertFalse(phone.running());
	}
}
