/*
 * Drives the round screens like a user. It checks the refusal when no courses or players exist,
 * the player-count limit, and per-player tees and received strokes. It also covers score entry
 * hole by hole, the tables of an opened round, editing received strokes, and deleting. Rounds are
 * built either through the screens or directly by playedRound and stored with addRecord. The field
 * labels "[n] Lm Name" are checked against Round.strokesOnHole and the tee's hole length.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Rounds: new and scored hole by hole, open, delete. */
public class RoundsTest {

	static final Player ANN = new Player("Ann", "Smith", 'm', 123);
	static final Player BOB = new Player("Bob", "Brown", 'f', 200);

	/**
	 * With data, stores an 18-hole course and Ann and Bob before opening "Round actions"; without
	 * data, the store holds none of these.
	 */
	private static Phone roundActions(boolean withData) {
		Phone phone = Phone.configured();
		if (withData) {
			phone.midlet.game.addRecord(Phone.course("Links (private)", 18));
			phone.midlet.game.addRecord(ANN);
			phone.midlet.game.addRecord(BOB);
		}
		phone.select("Rounds");
		phone.waitFor("Round actions");
		return phone;
	}

	/** A stored round of Ann and Bob on the yellow tee with hole 1 played. */
	static Round playedRound(Phone phone) {
		Round round = new Round();
		round.course = Phone.course("Links (private)", 18);
		round.players = new Player[] { ANN, BOB };
		round.teeIndexes = new int[2];
		round.setStartTime(1700000000000L);
		round.initScores();
		round.initStrokes();
		round.setScore(ANN, (byte) 0, (byte) 5, (byte) 2, (byte) 0);
		round.setScore(BOB, (byte) 0, (byte) 4, (byte) 1, (byte) 0);
		phone.midlet.game.addRecord(round);
		return round;
	}

	/** The received strokes field of the player in this place on the Player strokes form. */
	private static TextField strokes(Phone phone, int place) {
		// The Player strokes form holds three items per player, with the received strokes as the
		// third, so place p is at 3p + 2.
		return (TextField) ((Form) phone.screen()).get(3 * place + 2);
	}

	/** The label of the player's score field on a hole. */
	private static String label(Phone phone, String player) {
		Form form = (Form) phone.screen();
		for (int i = 0; i < form.size(); i++)
			if (form.get(i).getLabel().endsWith(player))
				return form.get(i).getLabel();
		return null;
	}

	@Test
	public void newRoundNeedsCoursesAndPlayers() {
		Phone phone = roundActions(false);
		phone.select("New");
		assertEquals("Make sure there are courses and players available", phone.alert("Missing data"));
	}

	@Test
	public void newRoundIsScoredHoleByHoleThenStored() {
		Phone phone = roundActions(true);
		// Three more players make five stored players in all.
		phone.midlet.game.addRecord(new Player("Cy", "Dale", 'm', 100));
		phone.midlet.game.addRecord(new Player("Di", "Eng", 'm', 100));
		phone.midlet.game.addRecord(new Player("Ed", "Fox", 'm', 100));
		phone.select("New");
		phone.waitFor("Select course");
		phone.select("Links (private)");
		phone.waitFor("Select players");
		phone.press("Next");
		// Next with nothing ticked raises "Missing players".
		phone.alert("Missing players");
		phone.tick(phone.rows());
		phone.press("Next");
		// All five ticked are refused; the message asks to deselect one, so four are accepted.
		assertEquals("5 players in round, please deselect 1", phone.alert("Too many players"));
		phone.tick(new String[] { "Ann Smith", "Bob Brown" });
		phone.press("Next");

		phone.waitFor("Player strokes");
		// Both players start on yellow: Ann gets 14 from the men's rating and Bob 24 from the
		// women's.
		assertEquals("14", strokes(phone, 0).getString());
		assertEquals("24", strokes(phone, 1).getString());
		// Choosing White for Ann (item 1) recomputes her strokes at once: an unrated tee gives
		// 12.3 rounded, which is 12.
		phone.choose(((Form) phone.screen()).get(1), "White");
		assertEquals("12", strokes(phone, 0).getString());
		phone.press("Next");

		phone.waitFor("Hole 1 par 4 hcp 1");
		// The bracket is strokesOnHole. For Bob, 24 / 18 = 1, and 24 mod 18 = 6 is at least
		// handicap 1, so he gets 2. Ann gets 0 + 1 = 1. Ann shows 0m because the white lengths are
		// not set.
		assertEquals("[2] 300m Bob B", label(phone, "Bob B"));
		phone.type("[1] 0m Ann S", "2*3");
		phone.press("Next");
		assertTrue(phone.alert("Invalid input").startsWith("Noted score must be higher"));
		// An unreadable entry gets the alert listing the accepted forms.
		phone.type("[1] 0m Ann S", "#");
		phone.press("Next");
		assertEquals("Valid examples: 6 and 6*2 and 6*2*0.", phone.alert("Invalid input"));
		phone.type("[1] 0m Ann S", "5*2");
		phone.type("[2] 300m Bob B", "4");
		phone.press("Next");

		phone.waitFor("Hole 2 par 4 hcp 2");
		assertEquals("[1] 0m Ann S", label(phone, "Ann S"));
		assertEquals("[2] 301m Bob B", label(phone, "Bob B"));
		// Help shows an alert. Back then returns to hole 1 with "5*2" still in Ann's field.
		phone.press("Help");
		phone.alert("Score input help");
		phone.press("Back");
		phone.waitFor("Hole 1 par 4 hcp 1");
		assertEquals("5*2", ((TextField) phone.item("[1] 0m Ann S")).getString());
		phone.press("Next");
		phone.waitFor("Hole 2 par 4 hcp 2");
		phone.type("[1] 0m Ann S", "4");
		phone.type("[2] 301m Bob B", "6*2*1");
		// Done stores the round and shows its menu, titled with the round name; it is the only
		// round, so roundNames()[0] is that name.
		phone.press("Done");

		String name = phone.midlet.game.roundNames()[0];
		phone.waitFor(name);
		assertTrue(name.startsWith("Links (private) "));
		Round stored = (Round) phone.midlet.game.findRecord(name, "Round");
		assertEquals(Course.WHITE, stored.teeIndexes[0]);
		assertEquals(12, stored.receivedStrokes[0]);
		// Ann's strokes are 5 + 4 = 9. Bob's "6*2*1" on hole 2 is read as 6 strokes, 2 putts and 1
		// penalty.
		assertEquals(9, stored.totalStrokes(stored.players[0], 18));
		assertEquals(2, stored.getScore(stored.players[1], (byte) 1).putts);
		assertEquals(1, stored.getScore(stored.players[1], (byte) 1).penalties);
	}

	@Test
	public void openedRoundResumesAndShowsItsTables() {
		Phone phone = roundActions(true);
		Round round = playedRound(phone);
		phone.select("Open");
		phone.waitFor("Select round");
		phone.select(round.getName());
		phone.waitFor(round.getName());
		// Only hole 1 is played, so Resume offers hole 2.
		assertArrayEquals(new String[] { "Resume (hole 2)", "Summary", "Details", "Received strokes", "Go to hole" },
				phone.rows());

		phone.select("Summary");
		String[][] summary = phone.table();
		// Each row holds strokes and then Stableford points. Ann: 14 received gives 1 on hole 1,
		// so 4 + 1 - 5 + 2 = 2. Bob: 24 gives 2, so 4 + 2 - 4 + 2 = 4.
		assertArrayEquals(new String[] { "Ann S", "5", "2" }, summary[1]);
		assertArrayEquals(new String[] { "Bob B", "4", "4" }, summary[2]);
		phone.press("Back");
		phone.waitFor(round.getName());

		phone.select("Details");
		phone.waitFor("Select for details");
		phone.select("Score");
		String[][] score = phone.table();
		// The rows run header, Tot, holes 1 to 9, Out at index 11, holes 10 to 18, and In at index
		// 21. The player columns use initials.
		assertArrayEquals(new String[] { "Hole", "Par", "AS", "BB" }, score[0]);
		assertArrayEquals(new String[] { "Tot", "72", "5", "4" }, score[1]);
		assertArrayEquals(new String[] { "Out", "36", "5", "4" }, score[11]);
		assertArrayEquals(new String[] { "In", "36", "0", "0" }, score[21]);
		phone.press("Back");
		phone.waitFor("Select for details");
		phone.select("Stableford");
		assertArrayEquals(new String[] { "Tot", "72", "2", "4" }, phone.table()[1]);
		phone.press("Back");
		phone.waitFor("Select for details");
		phone.select("Ann Smith");
		String[][] ann = phone.table();
		assertArrayEquals(new String[] { "Hole", "Par", "Sco", "Sfd", "Put", "Pen" }, ann[0]);
		// Row 2 is hole 1: par 4, 5 strokes, 2 Stableford points, 2 putts and 0 penalties.
		assertArrayEquals(new String[] { "1", "4", "5", "2", "2", "0" }, ann[2]);
		phone.press("Back");
		phone.waitFor("Select for details");
		phone.press("Back");
		phone.waitFor(round.getName());

		phone.select("Resume (hole 2)");
		phone.waitFor("Hole 2 par 4 hcp 2");
		phone.press("Done");
		phone.waitFor(round.getName());

		phone.select("Received strokes");
		phone.waitFor("Player strokes");
		// Back stores the edited strokes, and the emptied field is stored as 0.
		strokes(phone, 0).setString("36");
		strokes(phone, 1).setString("");
		phone.press("Back");
		phone.waitFor(round.getName());
		assertEquals(36, ((Round) phone.midlet.game.findRecord(round.getName(), "Round")).receivedStrokes[0]);
		assertEquals(0, ((Round) phone.midlet.game.findRecord(round.getName(), "Round")).receivedStrokes[1]);
		phone.select("Go to hole");
		phone.waitFor("Select hole");
		phone.select("Hole 2");
		phone.waitFor("Hole 2 par 4 hcp 2");
		// 36 / 18 = 2 per hole and 36 mod 18 = 0, so no hole gets an extra stroke; hole 2 shows
		// [2] and yellow's 301m.
		assertEquals("[2] 301m Ann S", label(phone, "Ann S"));
	}

	@Test
	public void deletedRoundIsGoneAfterConfirming() {
		Phone phone = roundActions(true);
		Round round = playedRound(phone);
		phone.select("Delete");
		phone.waitFor("Select round");
		phone.select(round.getName());
		phone.waitFor("Delete Round");
		phone.press("OK");
		phone.waitFor("Round actions");
		phone.select("Open");
		phone.waitFor("Select round");
		// Once the only round is deleted, the list shows the single row "No rounds".
		assertArrayEquals(new String[] { "No rounds" }, phone.rows());
	}
}
