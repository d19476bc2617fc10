/*
 * Drives the course screens through Phone the way a user does: a new course checked field by
 * field, tee by tee and hole by hole, an opened course's sub-screens, a change of hole count,
 * scorecard scrolling, and deleting. Each test starts from a freshly started, configured MIDlet on
 * "Course actions". Courses needed beforehand are put straight into the store with
 * midlet.game.addRecord before the list that shows them is opened.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Courses: new with tee ratings and holes, open, delete. */
public class CoursesTest {

	/**
	 * Starts a new MIDlet with an empty memory store, so no course from another test is seen, and
	 * leaves it on the "Course actions" list.
	 */
	private static Phone courseActions() {
		Phone phone = Phone.configured();
		phone.select("Courses");
		phone.waitFor("Course actions");
		return phone;
	}

	/**
	 * Reads the text field whose label starts with label on the form shown; the cast fails if that
	 * item is not a TextField.
	 */
	private static String text(Phone phone, String label) {
		return ((TextField) phone.item(label)).getString();
	}

	@Test
	public void newCourseIsCheckedTeeByTeeAndHoleByHoleThenStoredPrivate() {
		Phone phone = courseActions();
		phone.select("New");
		phone.waitFor("Course");
		phone.press("Next");
		// Next with an empty name stays on the form and raises a "Missing input" alert; alert()
		// dismisses it so typing goes on in the same form.
		assertEquals("Name must be filled in", phone.alert("Missing input"));
		phone.type("Name", "Links");
		phone.choose(phone.item("Unit of measure"), "Yards");
		// Two holes means two hole forms follow the four tee forms.
		phone.choose(phone.item("Holes"), "2");
		phone.press("Next");

		// The tee rating forms come in the order yellow, red, white, blue; Next moves on only once
		// the shown tee passes its checks.
		phone.waitFor("Yellow - USGA rating");
		phone.type("Slope, Men", "130");
		phone.press("Next");
		assertEquals("Both slope and course rating must be filled in", phone.alert("Men's "));
		// The '*' is typed where the decimal point goes: it is stored as "72.4", as asserted
		// below.
		phone.type("CR, Men", "72*4");
		phone.press("Next");
		phone.waitFor("Red - USGA rating");
		phone.type("Slope, Women", "128");
		phone.type("CR, Women", "100");
		phone.press("Next");
		assertEquals("Value should not be greater than 99", phone.alert("Women's CR"));
		phone.type("CR, Women", "74");
		phone.press("Next");
		phone.waitFor("White - USGA rating");
		// Leaving both fields of a tee empty is accepted, which leaves that tee unrated.
		phone.press("Next");
		phone.waitFor("Blue - USGA rating");
		phone.type("Slope, Men", "300");
		phone.type("CR, Men", "70");
		phone.press("Next");
		// A slope above 299 is refused; clearing both fields then lets the blue tee pass unrated.
		assertEquals("Value should not be greater than 299", phone.alert("Men's slope"));
		phone.type("Slope, Men", "");
		phone.type("CR, Men", "");
		phone.press("Next");

		phone.waitFor("Hole no 1");
		phone.choose(phone.item("Par"), "3");
		phone.choose(phone.item("Handicap"), "2");
		phone.type("Length (yellow)", "150");
		phone.press("Next");
		phone.waitFor("Hole no 2");
		phone.choose(phone.item("Par"), "5");
		// Hole 2's handicap is not chosen, and the scorecard later shows 1 for it.
		phone.type("Length (yellow)", "480");
		phone.press("Save");

		// The stored course is listed and titled with " (private)" after its name.
		phone.waitFor("Links (private)");
		phone.select("Scorecard");
		String[][] table = phone.table();
		// Only the yellow column appears. The Total row adds par 3 + 5 = 8 and length 150 + 480 =
		// 630, and leaves the handicap cell empty.
		assertArrayEquals(new String[] { "Hole", "Par", "Hcp", "Yel" }, table[0]);
		assertArrayEquals(new String[] { "1", "3", "2", "150" }, table[1]);
		assertArrayEquals(new String[] { "2", "5", "1", "480" }, table[2]);
		assertArrayEquals(new String[] { "Total", "8", "", "630" }, table[3]);
		phone.press("Back");
		phone.waitFor("Links (private)");

		// The record is looked up by its shown name and the type name "Course".
		Course course = (Course) phone.midlet.game.findRecord("Links (private)", "Course");
		assertEquals('y', course.teeCode);
		assertEquals("72.4", course.menRatings[Course.YELLOW]);
		assertEquals("128", course.womenSlopes[Course.RED]);
		assertEquals("74", course.womenRatings[Course.RED]);
	}

	@Test
	public void openedCourseShowsDetailsRatingAndEachHole() {
		Phone phone = courseActions();
		// Phone.course gives hole i+1 a yellow length of 300 + i, so hole 3 shows 302.
		phone.midlet.game.addRecord(Phone.course("Links (private)", 3));
		phone.select("Open");
		phone.waitFor("Select course");
		phone.select("Links (private)");
		phone.waitFor("Links (private)");

		phone.select("Details");
		phone.waitFor("Course");
		assertEquals("Links", text(phone, "Name"));
		phone.press("Back");
		phone.waitFor("Links (private)");

		phone.select("Course rating");
		phone.waitFor("Yellow - USGA rating");
		assertEquals("130", text(phone, "Slope, Men"));
		// A stored "72.0" comes back in the field as "72*0", the reverse of the input form.
		assertEquals("72*0", text(phone, "CR, Men"));
		phone.press("Cancel");
		phone.waitFor("Links (private)");

		phone.select("Go to hole");
		phone.waitFor("Select hole");
		phone.select("Hole 3");
		phone.waitFor("Hole no 3");
		assertEquals("302", text(phone, "Length (yellow)"));
		phone.press("Cancel");
		phone.waitFor("Links (private)");
		phone.press("Back");
		phone.waitFor("Course actions");
	}

	/**
	 * Stores a course with this many holes and opens it, leaving the phone on the course's own
	 * menu.
	 */
	private static Phone openedCourse(int holes) {
		Phone phone = courseActions();
		phone.midlet.game.addRecord(Phone.course("Links (private)", holes));
		phone.select("Open");
		phone.waitFor("Select course");
		phone.select("Links (private)");
		phone.waitFor("Links (private)");
		return phone;
	}

	@Test
	public void detailsChangeTheHoleCount() {
		Phone phone = openedCourse(3);
		phone.select("Details");
		phone.waitFor("Course");
		phone.choose(phone.item("Holes"), "4");
		phone.press("Next");
		phone.waitFor("Yellow - USGA rating");
		// Save on the first tee form keeps the new hole count without stepping through the holes.
		phone.press("Save");
		phone.waitFor("Links (private)");
		phone.select("Scorecard");
		String[][] table = phone.table();
		// There are six rows: the header, four holes and Total. Hole 3 keeps its values, while the
		// added hole 4 shows par 4, handicap 0 and length 0.
		assertEquals(6, table.length);
		assertArrayEquals(new String[] { "3", "4", "3", "302" }, table[3]);
		assertArrayEquals(new String[] { "4", "4", "0", "0" }, table[4]);
	}

	@Test
	public void scorecardScrolledRightKeepsTheColumnsThatFit() {
		Phone phone = openedCourse(3);
		phone.select("Scorecard");
		ScorecardCanvas canvas = (ScorecardCanvas) phone.waitFor(ScorecardCanvas.class);
		// Painting into an offscreen image is what lays out the grid, so tableWidth is read after
		// a paint and again after the scroll.
		Graphics g = Image.createImage(canvas.getWidth(), canvas.getHeight()).getGraphics();
		canvas.paint(g);
		int whole = canvas.grid.tableWidth;
		canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
		canvas.paint(g);
		assertEquals(whole, canvas.grid.tableWidth);
	}

	@Test
	public void deletedCourseIsGoneAfterConfirming() {
		Phone phone = courseActions();
		phone.midlet.game.addRecord(Phone.course("Links (private)", 3));
		phone.select("Delete");
		phone.waitFor("Select course");
		phone.select("Links (private)");
		phone.waitFor("Delete Course");
		// OK confirms the delete; with the store empty, the course list shows the single row "No
		// courses".
		phone.press("OK");
		phone.waitFor("Course actions");
		phone.select("Open");
		phone.waitFor("Select course");
		assertArrayEquals(new String[] { "No courses" }, phone.rows());
	}
}
