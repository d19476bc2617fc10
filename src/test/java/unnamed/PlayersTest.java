/*
 * Drives the player screens like a user: a new player checked for names and handicap, an opened
 * player saved under a new name, and a delete that is first cancelled and then confirmed. Each
 * test starts a fresh, configured MIDlet on "Player actions". Lists are read through playerRows,
 * which opens "Select player" and returns to the actions menu.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Players: new, open and edit, delete. */
public class PlayersTest {

	private static Phone playerActions() {
		Phone phone = Phone.configured();
		phone.select("Players");
		phone.waitFor("Player actions");
		return phone;
	}

	/**
	 * Fills in the player form and presses Save without waiting, so the caller checks either an
	 * alert or the stored list.
	 */
	private static void newPlayer(Phone phone, String first, String last, String handicap) {
		phone.select("New");
		phone.waitFor("Player");
		phone.type("First name", first);
		phone.type("Last name", last);
		phone.type("Hcp", handicap);
		phone.press("Save");
	}

	/**
	 * Reads the rows of the "Select player" list and goes Back, leaving the phone on "Player
	 * actions" again.
	 */
	private static String[] playerRows(Phone phone) {
		phone.waitFor("Player actions");
		phone.select("Open");
		phone.waitFor("Select player");
		String[] rows = phone.rows();
		phone.press("Back");
		phone.waitFor("Player actions");
		return rows;
	}

	@Test
	public void newPlayerIsCheckedThenStored() {
		Phone phone = playerActions();
		newPlayer(phone, "", "Smith", "12*3");
		assertEquals("First and last name must be filled in", phone.alert("Missing input"));
		phone.type("First name", "Ann");
		phone.type("Hcp", "");
		phone.press("Save");
		assertEquals("Handicap must be filled in", phone.alert("Missing input"));
		// A handicap of 100 brings up "Check handicap" and is not stored; a valid value is typed
		// next.
		phone.type("Hcp", "100");
		phone.press("Save");
		phone.alert("Check handicap");
		phone.type("Hcp", "12*3");
		phone.press("Save");
		assertArrayEquals(new String[] { "Ann Smith" }, playerRows(phone));
		// "12*3" is stored as 123, the handicap in tenths that Round.strokesFor divides by 10.0.
		assertEquals(123, ((Player) phone.midlet.game.findRecord("Ann Smith", "Player")).handicap);
	}

	@Test
	public void openedPlayerIsEditedUnderANewName() {
		Phone phone = playerActions();
		newPlayer(phone, "Ann", "Smith", "12*3");
		phone.waitFor("Player actions");
		phone.select("Open");
		phone.waitFor("Select player");
		phone.select("Ann Smith");
		phone.waitFor("Player");
		// The stored 123 is shown back in the field as "12*3".
		assertEquals("12*3", ((TextField) phone.item("Hcp")).getString());
		phone.type("Last name", "Jones");
		phone.type("Hcp", "8");
		phone.press("Save");
		// Saving under a new last name leaves only "Ann Jones" listed, and "8" is stored as 80.
		assertArrayEquals(new String[] { "Ann Jones" }, playerRows(phone));
		assertEquals(80, ((Player) phone.midlet.game.findRecord("Ann Jones", "Player")).handicap);
	}

	@Test
	public void deletedPlayerIsGoneAfterConfirming() {
		Phone phone = playerActions();
		phone.midlet.game.addRecord(new Player("Ann", "Smith", 'm', 120));
		phone.midlet.game.addRecord(new Player("Bob", "Brown", 'm', 200));
		phone.select("Delete");
		phone.waitFor("Select player");
		phone.select("Ann Smith");
		phone.waitFor("Delete Player");
		// Cancel keeps both players.
		phone.press("Cancel");
		assertArrayEquals(new String[] { "Ann Smith", "Bob Brown" }, playerRows(phone));
		phone.select("Delete");
		phone.waitFor("Select player");
		phone.select("Ann Smith");
		phone.waitFor("Delete Player");
		phone.press("OK");
		assertArrayEquals(new String[] { "Bob Brown" }, playerRows(phone));
	}
}
