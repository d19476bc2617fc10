/*
 * Runs publish and get-from-net against a fresh Portal on port 8088 for each test, with its
 * records in a temporary folder. Results are checked both on the phone's screens and in the files
 * the portal keeps, named subscriber/topic/URL-encoded record name. Records are added or deleted
 * straight through phone.midlet.game, so only the network step goes through the screens. The last
 * two tests stop the portal early to check that the app falls back to its actions menu and stores
 * nothing.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import portal.Portal;

/** Publish and get from net, against the portal stand-in on localhost. */
public class SyncTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Started before and stopped after each test; two tests also stop it early to make the network
	 * step fail.
	 */
	private Portal portal;

	@Before
	public void startPortal() throws IOException {
		portal = new Portal(folder.getRoot(), 8088);
		portal.start();
	}

	@After
	public void stopPortal() {
		portal.stop();
	}

	/**
	 * Builds the path the portal uses for a record, encoding the name the same way, so "Ann Smith"
	 * becomes "Ann+Smith".
	 */
	private File kept(String subscriber, String topic, String name) throws IOException {
		return new File(folder.getRoot(), subscriber + "/" + topic + "/" + URLEncoder.encode(name, "UTF-8"));
	}

	/**
	 * Opens a main menu row on a configured phone and waits for the submenu with the given title.
	 */
	private static Phone menu(String row, String title) {
		Phone phone = Phone.configured();
		phone.select(row);
		phone.waitFor(title);
		return phone;
	}

	/** Picks the action, then the record it acts on, and waits out the wait screen. */
	private static void act(Phone phone, String action, String list, String record, String back) {
		phone.select(action);
		phone.waitFor(list);
		phone.select(record);
		// Waiting for the wait screen first makes sure the network step has begun before the
		// return to back is awaited.
		phone.waitFor(WaitCanvas.class);
		phone.waitFor(back);
	}

	@Test
	public void publishedPlayersAreFetchedBack() throws IOException {
		Phone phone = menu("Players", "Player actions");
		// The portal folder is still empty here, so the fetch ends in "No players found".
		phone.select("Get from Net");
		phone.waitFor(WaitCanvas.class);
		phone.waitFor("No players found");
		phone.press("OK");
		phone.waitFor("Player actions");

		phone.midlet.game.addRecord(new Player("Ann", "Smith", 'm', 123));
		act(phone, "Publish", "Select player", "Ann Smith", "Player actions");
		assertTrue(kept("4790000000", "Player", "Ann Smith").isFile());

		// With the local copy deleted, the handicap of 123 checked at the end can only come from
		// the download.
		phone.midlet.game.deleteRecord("Ann Smith", "Player");
		phone.select("Get from Net");
		phone.waitFor(WaitCanvas.class);
		phone.waitFor("Download players");
		assertArrayEquals(new String[] { "Ann Smith" }, phone.rows());
		phone.tick(new String[] { "Ann Smith" });
		phone.press("Download");
		phone.waitFor(WaitCanvas.class);
		phone.waitFor("Player actions");
		assertEquals(123, ((Player) phone.midlet.game.findRecord("Ann Smith", "Player")).handicap);
	}

	@Test
	public void coursesComeBackPublicAsTheyAreAndOwnOnesPrivate() throws IOException {
		// A file under subscriber "Public" stands for a public 9-hole course that nobody on this
		// phone published.
		File old = kept("Public", "Course", "Old Course");
		old.getParentFile().mkdirs();
		Files.write(old.toPath(), Phone.course("Old Course", 9).encode().getBytes(StandardCharsets.UTF_8));
		Phone phone = menu("Courses", "Course actions");
		phone.midlet.game.addRecord(Phone.course("Links (private)", 3));
		act(phone, "Publish", "Select course", "Links (private)", "Course actions");
		// The course is stored on the portal as "Links", without the " (private)" that the phone
		// shows.
		assertTrue(kept("4790000000", "Course", "Links").isFile());

		phone.midlet.game.deleteRecord("Links (private)", "Course");
		phone.select("Get from Net");
		phone.waitFor(WaitCanvas.class);
		phone.waitFor("Download courses");
		// The own course is listed again as "Links (private)", while the public one keeps its
		// name.
		assertArrayEquals(new String[] { "Links (private)", "Old Course" }, phone.rows());
		phone.tick(phone.rows());
		phone.press("Download");
		phone.waitFor(WaitCanvas.class);
		phone.waitFor("Course actions");
		phone.select("Open");
		phone.waitFor("Select course");
		assertArrayEquals(new String[] { "Links (private)", "Old Course" }, phone.rows());
		// The public course comes back with its 9 holes.
		assertEquals(9, ((Course) phone.midlet.game.findRecord("Old Course", "Course")).holeCount);
	}

	@Test
	public void roundsArePublishedFromAHoleAndFromTheMenu() throws Exception {
		Phone phone = menu("Rounds", "Round actions");
		Round round = RoundsTest.playedRound(phone);
		File file = kept("4790000000", "Round", round.getName());
		phone.select("Open");
		phone.waitFor("Select round");
		phone.select(round.getName());
		phone.waitFor(round.getName());
		// playedRound leaves a round that resumes at hole 2.
		phone.select("Resume (hole 2)");
		phone.waitFor("Hole 2 par 4 hcp 2");
		// The 6 typed here is read back from the published file as Ann's score at index 1.
		phone.type("[1] 301m Ann S", "6");
		phone.press("Publish&Next");
		phone.waitFor("Hole 3 par 4 hcp 3");
		// Publish&Next moves on to the next hole before the file shows up, so the test polls for
		// up to 50 × 100 ms, about 5 s.
		for (int i = 0; i < 50 && !file.isFile(); i++)
			Phone.sleep(100);
		Round published = (Round) Round.decode(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		assertEquals(6, published.getScore(RoundsTest.ANN, (byte) 1).strokes);

		// With the file gone, the publish from the menu below must write it again.
		file.delete();
		phone.press("Done");
		phone.waitFor(round.getName());
		phone.press("Back");
		phone.waitFor("Round actions");
		act(phone, "Publish", "Select round", round.getName(), "Round actions");
		assertTrue(file.isFile());
	}

	@Test
	public void downloadWithoutThePortalGoesBack() throws IOException {
		// A stored player lets the listing succeed; the portal is then stopped just before
		// Download so only the download fails.
		File file = kept("4790000000", "Player", "Ann Smith");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new Player("Ann", "Smith", 'm', 123).encode().getBytes(StandardCharsets.UTF_8));
		Phone phone = menu("Players", "Player actions");
		phone.select("Get from Net");
		phone.waitFor("Download players");
		phone.tick(new String[] { "Ann Smith" });
		portal.stop();
		phone.press("Download");
		phone.waitFor(WaitCanvas.class);
		phone.waitFor("Player actions");
		// The failed download leaves no local copy of the player.
		assertNull(phone.midlet.game.findRecord("Ann Smith", "Player"));
	}

	@Test
	public void fetchWithoutThePortalGoesBack() {
		portal.stop();
		Phone phone = menu("Players", "Player actions");
		phone.select("Get from Net");
		phone.waitFor(WaitCanvas.class);
		phone.waitFor("Player actions");
		assertNull(phone.midlet.game.findRecord("Ann Smith", "Player"));
	}
}
