/*
 * Runs the round screens of a golf scoring app: handleCommand maps integer command ids to methods
 * that build a list menu, a form or a ScorecardCanvas table and make it current on game.display.
 * Menu entries are registered with a command id plus a Parameter or Bundle, and the handler
 * methods read e2 as those same types. The keys one screen stores ("Round", "Round.courseName",
 * "Round.holeInPlay", "Player") must therefore match what the next screen reads. currentRound is
 * shared state: it is created in showPlayerSelect or set in editRound, showHoleSelect, updateHole
 * and publishNextHole, and the forms and tables read it afterwards.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

public class RoundExtraHandler {
	/**
	 * game gives access to the display, the record store and the error and info alerts used by
	 * these screens.
	 */
	public MenuController game;
	/**
	 * The round being played or viewed. It is null until a screen sets it, and startRound,
	 * showScoreEntry, showDetailsMenu, showScoreTable and showPlayerDetails read it without taking
	 * a Round from e2.
	 */
	public Round currentRound;
	public static final int CMD_ROUND_MENU = 100;
	public static final int CMD_LAST = 199;

	
	/**
	 * CMD_BACK has the same value, 100, as CMD_ROUND_MENU, so in handleCommand a Back command
	 * reaches the CMD_ROUND_MENU case and reopens the round actions menu.
	 */
	public static final int CMD_BACK = 100;
	public static final int CMD_NEXT = 101;
	public static final int CMD_STROKES_INPUT = 102;
	public static final int CMD_SELECT_COURSE = 103;
	public static final int CMD_STROKES_UPDATED = 104;
	public static final int CMD_HOLE_PLAY = 105;
	public static final int CMD_HOLE_PLAYER_EDIT = 106;
	public static final int CMD_HOLE_PLAYER_EDIT_ALT = 107;
	public static final int CMD_SAVE_ROUND = 108;
	public static final int CMD_NEW_ROUND = 109;
	public static final int CMD_OPEN_ROUND = 110;
	public static final int CMD_DELETE_ROUND = 111;
	public static final int CMD_CONFIRM_DELETE = 112;
	public static final int CMD_ROUND_SUBMENU = 113;
	public static final int CMD_PUBLISH = 114;
	public static final int CMD_GO_TO_HOLE = 115;
	public static final int CMD_UNUSED_116 = 116;
	public static final int CMD_SUMMARY = 117;
	public static final int CMD_SCORE_SUMMARY = 118;
	public static final int CMD_STABLEFORD_SUMMARY = 119;
	public static final int CMD_DETAILS = 120;
	public static final int CMD_PLAYER_DETAILS = 121;
	public static final int CMD_PUBLISH_NEXT = 122;

	/**
	 * Back target of the menu built in editRound, which is the round actions menu.
	 */
	private static int defaultCommand = CMD_ROUND_MENU;
	

	/**
	 * Only stores the controller; no screen is shown until handleCommand runs.
	 */
	public RoundExtraHandler(MenuController game) {
		this.game = game;
		System.out
				.println("ROUND.init Creating ROUNDExtraHandler");
	}

	
	/**
	 * Dispatches on the command id alone and passes e2 through unchanged; ids with no case do
	 * nothing. The CMD_ROUND_MENU and CMD_NEW_ROUND targets are called with null, and neither
	 * reads its argument.
	 */
	public void handleCommand(int command, ActionEvent e2) {
		switch (command) {
		case CMD_ROUND_MENU:
			showRoundActions(null);
			break;
		case CMD_NEXT:
			startRound(e2);
			break;
		case CMD_STROKES_INPUT:
			showScoreEntry(e2);
			break;
		case CMD_SELECT_COURSE:
			showPlayerSelect(e2);
			break;
		case CMD_STROKES_UPDATED:
			System.out.println("Implementation removed: ROUND.ROUND_STROKES_UPDATED");
			break;
		case CMD_HOLE_PLAY:
			updateHole(e2);
			break;
		case CMD_HOLE_PLAYER_EDIT:
			System.out.println("Implementation removed: ROUND.ROUND_HOLE_PLAYER_EDIT");
			break;
		case CMD_HOLE_PLAYER_EDIT_ALT:
			System.out.println("Implementation removed: ROUND.ROUND_HOLE_PLAYER_EDIT");
			break;
		case CMD_SAVE_ROUND:
			saveRound(e2);
			break;
		case CMD_NEW_ROUND:
			startNewRound(null);
			break;
		case CMD_OPEN_ROUND:
			editRound(e2);
			break;
		case CMD_DELETE_ROUND:
			confirmDeleteRound(e2);
			break;
		case CMD_CONFIRM_DELETE:
			deleteRound(e2);
			break;
		case CMD_ROUND_SUBMENU:
			showRoundSelect(e2);
			break;
		case CMD_PUBLISH:
			publishRound(e2);
			break;
		case CMD_GO_TO_HOLE:
			showHoleSelect(e2);
			break;
		case CMD_SCORE_SUMMARY:
			showStrokesSummary(e2);
			break;
		case CMD_SUMMARY:
			showScoreTable(e2);
			break;
		case CMD_STABLEFORD_SUMMARY:
			showStablefordSummary(e2);
			break;
		case CMD_DETAILS:
			showDetailsMenu(e2);
			break;
		case CMD_PLAYER_DETAILS:
			showPlayerDetails(e2);
			break;
		case CMD_PUBLISH_NEXT:
			publishNextHole(e2);
			break;
		}
	}

	public void startNewRound(ActionEvent e2) {
		// When hasRounds returns false, the method only shows the storage-full error. Otherwise
		// the store's course names, sorted, become the entries of an implicit list.
		if (game.store.hasRounds()) {
			String[] courseNames = new SortedStringList(game.store
					.courseNames()).toArray();
			String[] playerNames = game.store.playerNames();

			// Both name arrays are checked for their placeholder first entry. Index 0 is read
			// without a length check, so each array needs at least one element.
			if (courseNames[0].equals("No courses")
					|| playerNames[0].equals("No players")) {
				game
						.showErrorTimed(Alert.FOREVER,
								"Missing data",
								"Make sure there are courses and players available");
			} else {
				// Course entries carry no command or payload of their own. The list's
				// SELECT_COMMAND is registered as CMD_SELECT_COURSE, which handleCommand sends to
				// showPlayerSelect, and that method reads the course from a Parameter's text.
				MenuRegistry mReg = new MenuRegistry();
				for (int i = 0; i < courseNames.length; i++) {
					mReg.addImage(null, courseNames[i], null, null);
				}
                                mReg.addCommand(List.SELECT_COMMAND,
                                    CMD_SELECT_COURSE);
				mReg.addCommand(new Command("Back", Command.BACK, 0),
						CMD_BACK);

				ListSelectScreen menu = new ListSelectScreen(game);
				menu.show(mReg, "Select course", Choice.IMPLICIT);
				game.display.setCurrent(menu.getList());
			}
		} else {
			game.showError("Storage is full",
					"Delete a Round before adding new");
		}
	}

	public void showRoundActions(ActionEvent e2) {
		MenuRegistry mReg = new MenuRegistry();

		mReg.addImage(null, "New", new Integer(CMD_NEW_ROUND), null);

		// Open, Delete and Publish all lead to CMD_ROUND_SUBMENU. Each carries a Parameter holding
		// the follow-up command, which showRoundSelect attaches to every round it lists, so one
		// round picker serves all three actions.
		mReg.addImage(null, "Open", new Integer(CMD_ROUND_SUBMENU),
				new Parameter(new Integer(CMD_OPEN_ROUND)));

		mReg.addImage(null, "Delete", new Integer(CMD_ROUND_SUBMENU),
				new Parameter(new Integer(CMD_DELETE_ROUND)));

		mReg.addImage(null, "Publish", new Integer(CMD_ROUND_SUBMENU),
				new Parameter(new Integer(CMD_PUBLISH)));

		// Back uses MenuController.cmdBack, not CMD_BACK, because CMD_BACK (100) would only reopen
		// this same menu.
		mReg.addCommand(new Command("Back", Command.BACK, 0),
				MenuController.cmdBack);

		ListSelectScreen menu = new ListSelectScreen(game);
		menu.show(mReg, "Round actions", Choice.IMPLICIT);
		game.display.setCurrent(menu.getList());
	}

	public void showRoundSelect(ActionEvent e2) {
		Parameter par = (Parameter) e2;

		String[] rNames = game.store.roundNames();

		MenuRegistry mReg = new MenuRegistry();

		// Rounds are listed from the last name in roundNames to the first. Each entry carries
		// par.number as its command and a fresh Bundle with the round name under
		// "Round.courseName", the key read by editRound, confirmDeleteRound and publishRound.
		for (int i = rNames.length - 1; i >= 0; i--) {
			Bundle b = new Bundle();
			b.put("Round.courseName", rNames[i]);
			mReg.addImage(null, rNames[i], par.number, b);
		}
		mReg.addCommand(new Command("Back", Command.BACK, 0), CMD_BACK);

		ListSelectScreen menu = new ListSelectScreen(game);
		menu.show(mReg, "Select round", Choice.IMPLICIT);
		game.display.setCurrent(menu.getList());
	}

	public void showPlayerSelect(ActionEvent e2) {
		String courseName = ((Parameter) e2).text;
		// The new Round is created here, before any players are chosen. Its course is looked up by
		// the selected name and its start time is the current clock in milliseconds. The player
		// list uses Choice.MULTIPLE, and Next (CMD_NEXT) leads to startRound, which reads the
		// chosen names from a Parameter's strings.
		currentRound = new Round();
		currentRound.course = (Course) game.store.findRecord(
				courseName, "Course");
		currentRound.setStartTime(System.currentTimeMillis());

		String[] playerNames = game.store.playerNames();
	
		String[] pSorted = new SortedStringList(playerNames)
				.toArray();

		MenuRegistry mReg = new MenuRegistry();
		for (int i = 0; i < pSorted.length; i++) {
			mReg.addImage(null, pSorted[i], null, null);
		}
		mReg.addCommand(new Command("Next", Command.SCREEN, 0), CMD_NEXT);
		mReg.addCommand(new Command("Back", Command.BACK, 0),
				CMD_BACK);

		ListSelectScreen menu = new ListSelectScreen(game);
		menu.show(mReg, "Select players", Choice.MULTIPLE);
		game.display.setCurrent(menu.getList());
	}

	public void startRound(ActionEvent e2) {
		String[] pNames = ((Parameter) e2).strings;
		// Select and init players
		int playerCount = pNames.length;
		// Between one and four players are accepted. Outside that range an info message is shown
		// and currentRound keeps its course but gets no players. For example, six selected gives
		// "please deselect 2".
		if (playerCount > 4) {
			game.showInfo("Too many players", playerCount
					+ " players in round, please deselect "
					+ (playerCount - 4));
			return;
		} else if (playerCount == 0) {
			game.showInfo("Missing players",
					"No players in round, please select at least one.");
			return;
		}
		// teeIndexes and players are sized to the selected count before the score and stroke
		// arrays are set up.
		currentRound.teeIndexes = new int[pNames.length];

		currentRound.players = new Player[pNames.length];
		// Each name is looked up as a Player record. players keeps the order of the selected
		// names, and that position is the player index later used in scores[player][hole].
		for (int i = 0; i < pNames.length; i++) {
			currentRound.players[i] = (Player) game.store.findRecord(
					pNames[i], "Player");
		}

		currentRound.initScores();
		currentRound.initStrokes();

		// Only this path calls setBackToMenu(true); showScoreEntry opens the same form for an
		// existing round without that call.
		PlayerStrokesForm form = new PlayerStrokesForm(game, currentRound);
		form.refresh(currentRound);
		form.setBackToMenu(true);
		game.display.setCurrent(form.getForm());
	}

	/**
	 * Reopens the strokes form for currentRound. e2 is not read, so the round must already be set,
	 * as it is when editRound offers this entry.
	 */
	public void showScoreEntry(ActionEvent e2) {
		PlayerStrokesForm form = new PlayerStrokesForm(
				game, currentRound);
		form.refresh(currentRound);
		game.display.setCurrent(form.getForm());
	}

	public void updateHole(ActionEvent e2) {
		Bundle b = (Bundle) e2;
		// hole is a 0-based index, as built by showHoleSelect and editRound; the number shown to
		// the user is hole + 1.
		byte hole = ((Byte) b.get("Round.holeInPlay")).byteValue();

		System.out.println("ROUND_HOLE_UPDATED hole: "
				+ hole);

		// Use the round from the bundle, if present
		if (b.get("Round") != null) {
			currentRound = (Round) b.get("Round");
		}

		HoleBriefForm hForm = new HoleBriefForm(game,
				currentRound, hole);
		game.display.setCurrent(hForm.getForm());
		// The round is written to the store after the hole form is shown, so every visit to a hole
		// saves the round.
		game.store.addRecord(currentRound);
	}

	/**
	 * Saves currentRound and sends CMD_OPEN_ROUND through the controller with a Bundle that
	 * already holds the Round. editRound, the CMD_OPEN_ROUND target, then skips the lookup by
	 * name.
	 */
	public void saveRound(ActionEvent e2) {
		Bundle b = new Bundle();
		b.put("Round", currentRound);
		game.store.addRecord(currentRound);
		game.handleCommandEvent(CMD_OPEN_ROUND, b);
	}

	public void showDetailsMenu(ActionEvent e2) {
		Bundle b = (Bundle) e2;
		MenuRegistry mReg = new MenuRegistry();

		// The Score and Stableford entries pass on the incoming Bundle, from which the summary
		// methods read "Round". Each player entry gets its own Bundle holding the Round and that
		// Player for showPlayerDetails.
		mReg.addImage(null, "Score", new Integer(CMD_SCORE_SUMMARY), b);
		mReg.addImage(null, "Stableford", new Integer(
				CMD_STABLEFORD_SUMMARY), b);
		for (int i = 0; i < currentRound.players.length; i++) {
			Bundle bx = new Bundle();
			bx.put("Round", currentRound);
			bx.put("Player", currentRound.players[i]);
			mReg.addImage(null, currentRound.players[i].getName(),
					new Integer(CMD_PLAYER_DETAILS), bx);
		}

		// Back returns to the round menu through CMD_OPEN_ROUND with a Bundle holding
		// currentRound, so editRound does not look the round up again.
		Bundle b2 = new Bundle();
		b2.put("Round", currentRound);
		mReg.addCommand(new Command("Back", Command.BACK, 0),
				CMD_OPEN_ROUND, b2);

		ListSelectScreen menu = new ListSelectScreen(game);
		menu.show(mReg, "Select for details", Choice.IMPLICIT);

		game.display.setCurrent(menu.getList());
	}

	public void showHoleSelect(ActionEvent e2) {
		// Replaces currentRound with the Round from e2. Each entry carries a Bundle with that
		// Round and the 0-based hole index as a Byte. For 18 holes the entries are "Hole 1" to
		// "Hole 18" with indexes 0 to 17, all sent as CMD_HOLE_PLAY to updateHole.
		currentRound = (Round) ((Bundle) e2).get("Round");
		MenuRegistry mReg = new MenuRegistry();
		for (int i = 0; i < currentRound.course.holeCount; i++) {
			Bundle b2 = new Bundle();
			b2.put("Round", currentRound);
			b2.put("Round.holeInPlay", new Byte((byte) i));
			mReg.addImage(null, "Hole " + (i + 1), new Integer(CMD_HOLE_PLAY),
					b2);
		}
		// Back reuses e2 itself, which already holds "Round", as the CMD_OPEN_ROUND payload.
		mReg.addCommand(new Command("Back", Command.BACK, 0),
				CMD_OPEN_ROUND, e2);

		ListSelectScreen menu = new ListSelectScreen(game);
		menu.show(mReg, "Select hole", Choice.IMPLICIT);

		game.display.setCurrent(menu.getList());
	}

	public void showScoreTable(ActionEvent e2) {
		// Set up
		int headRows = 1;
		int headColumns = 3;
		// One header row plus one row per player, in three columns; for three players the table is
		// 4 by 3. The data comes from currentRound, and e2 is only passed on to Back.
		int rowCount = headRows + currentRound.players.length;
		int columnCount = headColumns;
		// Fill cells
		String[][] sTable = new String[rowCount][columnCount];

		// Header
		int H = 0;
		int S = 1;
		int SD = 2;
		sTable[H][0] = "Player";
		sTable[H][1] = "Score";
		sTable[H][SD] = "Stford";

		int gross, stableford;
		// Rows
		for (int r = 0; r < currentRound.players.length; r++) {
			sTable[headRows + r][0] = currentRound.players[r]
					.getDisplayName();
			// Both totals cover the whole course, all holeCount holes.
			gross = currentRound.totalStrokes(
					currentRound.players[r],
					currentRound.course.holeCount);
			sTable[headRows + r][S] = Integer.toString(gross);
			stableford = currentRound.totalStableford(
					currentRound.players[r],
					currentRound.course.holeCount);
			sTable[headRows + r][SD] = Integer.toString(stableford);
		}

		// Commands
		MenuRegistry mReg = new MenuRegistry();
		mReg.addCommand(new Command("Back", Command.BACK, 0),
				CMD_OPEN_ROUND, e2);

		// Build table
		ScorecardCanvas canvas = new ScorecardCanvas(game);
		canvas.init(sTable, rowCount, columnCount, mReg
				.getCommands());

		// Show table
		game.display.setCurrent(canvas.asCanvas());
		
	}

	public void showStrokesSummary(ActionEvent e2) {
		System.out.println("menuAction: ROUND_SUMMARY_STROKES");
		Round r = (Round) ((Bundle) e2).get("Round");

		// Set up
		int headRows = 1;
		int headColumns = 2;
		// header + total row + # holes + out/in
		int rowCount = headRows + r.course.holeCount + 1
				+ (r.course.holeCount / 9);
		// For 18 holes this gives 1 + 18 + 1 + 2 = 22 rows, and for 9 holes it gives 12. holeCount
		// / 9 adds one subtotal row per full nine. The columns are Hole, Par, then one per player.
		int columnCount = headColumns + r.players.length;

		// Fill cells
		String[][] sTable = new String[rowCount][columnCount];

		// Header
		sTable[0][0] = "Hole";
		sTable[0][1] = "Par";
		for (int p = 0; p < r.players.length; p++) {
			// Player headers are the first letters of the first and last name, so both names must
			// be non-empty or substring throws.
			sTable[0][p + headColumns] = new String(r.players[p]
					.getFirstName().substring(0, 1)
					+ r.players[p].getLastName().substring(0, 1));
		}

		// Find all par totals first
		int parScore = 0;
		int outScore = 0;
		int inScore = 0;
		// outScore captures the running par after the ninth hole (h == 8), and inScore is the
		// rest; on a 9-hole course inScore is 0.
		for (int h = 0; h < r.course.holeCount; h++) {
			parScore += r.course.holes[h].par;
			if (h == 8) {
				outScore = parScore;
			}
		}
		inScore = parScore - outScore;

		// Strokes row
		sTable[1][0] = "Tot";
		sTable[1][1] = Integer.toString(parScore);
		int gross;
		for (int pl = 0; pl < r.players.length; pl++) {
			// Rows
			gross = r.totalStrokes(r.players[pl],
					r.course.holeCount);
			sTable[1][pl + headColumns] = Integer.toString(gross);
		}

		// Rows, placed below the header and total rows
		int row = headRows + 1;
		// row starts at 2 and is bumped once after hole 9 and once after hole 18, which shifts
		// later holes down. On 18 holes, holes 1-9 fill rows 2-10, Out is row 11, holes 10-18 fill
		// rows 12-20 and In is row 21.
		for (int h = 0; h < r.course.holeCount; h++) {
			sTable[h + row][0] = Integer.toString(h + 1);
			sTable[h + row][1] = new Byte(r.course.holes[h].par)
					.toString();

			// Strokes for each player
			for (int pl = 0; pl < r.players.length; pl++) {
				// Rows
				sTable[h + row][pl + headColumns] = Integer.toString(r
						.scores[pl][h].strokes);
			}

			if (h == 8) {
				sTable[h + ++row][0] = "Out";
				sTable[h + row][1] = Integer.toString(outScore);
				for (int pl = 0; pl < r.players.length; pl++) {
					sTable[h + row][pl + headColumns] = Integer.toString(r
							.totalStrokes(r.players[pl], 9));
				}
			}

			if (h == 17) {
				sTable[h + ++row][0] = "In";
				sTable[h + row][1] = Integer.toString(inScore);
				for (int pl = 0; pl < r.players.length; pl++) {
					// A player's In value is the strokes over 18 holes minus the strokes over the
					// first 9.
					sTable[h + row][pl + headColumns] =Integer.toString(r.totalStrokes(
							r.players[pl], 18) - r.totalStrokes(r.players[pl], 9));
				}
			}
		}

		// Commands
		MenuRegistry mReg = new MenuRegistry();
		// Back goes to CMD_DETAILS with e2, so showDetailsMenu receives the same Bundle and its
		// Round again.
		mReg.addCommand(new Command("Back", Command.BACK, 0),
				CMD_DETAILS, e2);

		// Build table
		ScorecardCanvas canvas = new ScorecardCanvas(game);
		canvas.init(sTable, rowCount, columnCount, mReg
				.getCommands());

		// Show table
		game.display.setCurrent(canvas.asCanvas());
	}

	public void showPlayerDetails(ActionEvent e2) {
		System.out.println("menuAction: ROUND_DETAILS_PLAYER");
		Bundle b = (Bundle) e2;
		// Only the Player is read from e2. The course, par and scores come from currentRound,
		// which the player entries in showDetailsMenu bundle alongside it.
		Player p = (Player) b.get("Player");

		int headRows = 1;
		int headColumns = 6;
		// header + total row + # holes + out/in
		int rowCount = headRows + currentRound.course.holeCount + 1
				+ (currentRound.course.holeCount / 9);
		int columnCount = headColumns;

		// Fill cells
		String[][] sTable = new String[rowCount][columnCount];

		// Column numbers
		
		int colHole = 0;
		int colPar = 1;
		int colScore = 2;
		int colStableford = 3;
		int colPutts = 4;
		int colPenalties = 5;

		// Header
		sTable[0][colHole] = "Hole";
		// Labels are placed by column index, so Sco is column 2 and Sfd is column 3 even though
		// they are assigned in the other order.
		sTable[0][colPar] = "Par";
		sTable[0][colStableford] = "Sfd";
		sTable[0][colScore] = "Sco";
		sTable[0][colPutts] = "Put";
		sTable[0][colPenalties] = "Pen";

		// Tot row
		sTable[1][colHole] = "Tot";

		// The Tot row uses totals over all holeCount holes. The Out row below uses totals over the
		// first 9 holes, and the In row uses the 18-hole total minus the 9-hole total.
		sTable[1][colPar] = Integer.toString(currentRound.course
				.parTotal(currentRound.course.holeCount));
		sTable[1][colStableford] = Integer.toString(currentRound.totalStableford(
				p, currentRound.course.holeCount));
		sTable[1][colScore] = Integer.toString(currentRound
				.totalStrokes(p, currentRound.course.holeCount));
		sTable[1][colPutts] = Integer.toString(currentRound
				.totalPutts(p, currentRound.course.holeCount));
		sTable[1][colPenalties] = Integer.toString(currentRound
				.totalPenalties(p, currentRound.course.holeCount));


		// Rows, placed below the header and total rows
		int row = headRows + 1;
		Score s;
		for (int h = 0; h < currentRound.course.holeCount; h++) {
			sTable[h + row][colHole] = Integer.toString(h + 1);
			sTable[h + row][colPar] = new Byte(
					currentRound.course.holes[h].par).toString();
			sTable[h + row][colStableford] = Integer.toString(currentRound.holeStableford(p, h));
			// getScore takes the hole index as a byte; its strokes, putts and penalties fill the
			// Sco, Put and Pen columns.
			s = currentRound.getScore(p, (byte) h);
			sTable[h + row][colScore] = new Byte(s.strokes).toString();
			sTable[h + row][colPutts] = new Byte(s.putts).toString();
			sTable[h + row][colPenalties] = new Byte(s.penalties)
					.toString();
			if (h == 8) {
				sTable[h + ++row][colHole] = "Out";
				sTable[h + row][colPar] = Integer.toString(currentRound.course
						.parTotal(h + 1));
				sTable[h + row][colStableford] = Integer.toString(currentRound
						.totalStableford(p, h + 1));
				sTable[h + row][colScore] = Integer.toString(currentRound.totalStrokes(p,
						h + 1));
				sTable[h + row][colPutts] = Integer.toString(currentRound.totalPutts(p,
						h + 1));
				sTable[h + row][colPenalties] = Integer.toString(currentRound
						.totalPenalties(p, h + 1));
			}
			if (h == 17) {
				// The row layout matches showStrokesSummary: by h == 17, row has been bumped
				// twice, so on 18 holes the In row lands on row 21.
				sTable[h + ++row][colHole] = "In";
				sTable[h + row][colPar] = Integer.toString(currentRound.course
						.parTotal(h + 1)
						- currentRound.course
								.parTotal(9));
				sTable[h + row][colStableford] = Integer.toString(currentRound
						.totalStableford(p, h + 1)
						- currentRound.totalStableford(p, 9));
				sTable[h + row][colScore] = Integer.toString(currentRound.totalStrokes(p,
						h + 1)
						- currentRound.totalStrokes(p, 9));
				sTable[h + row][colPutts] = Integer.toString(currentRound.totalPutts(p,
						h + 1)
						- currentRound.totalPutts(p, 9));
				sTable[h + row][colPenalties] = Integer.toString(currentRound
						.totalPenalties(p, h + 1)
						- currentRound.totalPenalties(p, 9));
			}
		}

		// Commands
		MenuRegistry mReg = new MenuRegistry();
		mReg.addCommand(new Command("Back", Command.BACK, 0),
				CMD_DETAILS, e2);
		// Build table
		ScorecardCanvas sCanvas = new ScorecardCanvas(game);
		sCanvas.init(sTable, rowCount, columnCount, mReg.getCommands());
		
		// Show table
		game.display.setCurrent(sCanvas.asCanvas());
		
	}

	public void showStablefordSummary(ActionEvent e2) {
		System.out.println("menuAction: ROUND_SUMMARY_STABLEFORD");
		Round r = (Round) ((Bundle) e2).get("Round");

		// Set up
		int headRows = 1;
		int headColumns = 2;
		// header + total row + # holes + out/in
		int rowCount = headRows + r.course.holeCount + 1
				+ (r.course.holeCount / 9);
		// Uses the same layout and row count as showStrokesSummary, with Stableford points in
		// place of strokes: holeStableford for each hole and totalStableford for the Tot, Out and
		// In rows.
		int columnCount = headColumns + r.players.length;

		// Fill cells
		String[][] sTable = new String[rowCount][columnCount];

		// Header
		sTable[0][0] = "Hole";
		sTable[0][1] = "Par";
		for (int p = 0; p < r.players.length; p++) {
			sTable[0][p + headColumns] = new String(r.players[p]
					.getFirstName().substring(0, 1)
					+ r.players[p].getLastName().substring(0, 1));
		}

		// Find all par totals first
		int parScore = 0;
		int outScore = 0;
		int inScore = 0;
		for (int h = 0; h < r.course.holeCount; h++) {
			parScore += r.course.holes[h].par;
			if (h == 8) {
				outScore = parScore;
			}
		}
		inScore = parScore - outScore;

		// Stableford row
		sTable[1][0] = "Tot";
		sTable[1][1] = Integer.toString(parScore);
		int stableford;
		for (int pl = 0; pl < r.players.length; pl++) {
			// Rows
			stableford = r.totalStableford(
					r.players[pl], r.course.holeCount);
			sTable[1][pl + headColumns] = Integer.toString(stableford);
		}

		// Rows, placed below the header and total rows
		int row = headRows + 1;
		for (int h = 0; h < r.course.holeCount; h++) {
			sTable[h + row][0] = Integer.toString(h + 1);
			sTable[h + row][1] = new Byte(r.course.holes[h].par)
					.toString();

			// Stableford for each player
			for (int pl = 0; pl < r.players.length; pl++) {
				// Rows
				sTable[h + row][pl + headColumns] = Integer.toString(r
						.holeStableford(r.players[pl], h));
			}

			if (h == 8) {
				sTable[h + ++row][0] = "Out";
				sTable[h + row][1] = Integer.toString(outScore);
				for (int pl = 0; pl < r.players.length; pl++) {
					sTable[h + row][pl + headColumns] = Integer.toString(r
							.totalStableford(r.players[pl], 9));
				}
			}

			if (h == 17) {
				sTable[h + ++row][0] = "In";
				sTable[h + row][1] = Integer.toString(inScore);
				for (int pl = 0; pl < r.players.length; pl++) {
					// A player's In points are the 18-hole total minus the 9-hole total.
					sTable[h + row][pl + headColumns] = Integer.toString(r.totalStableford(
							r.players[pl], 18) - r.totalStableford(r.players[pl], 9));
				}
			}
		}

		// Commands
		MenuRegistry mReg = new MenuRegistry();
		// Back returns to the details menu with the same Bundle.
		mReg.addCommand(new Command("Back", Command.BACK, 0),
				CMD_DETAILS, e2);

		

		// Build table
		ScorecardCanvas canvas = new ScorecardCanvas(game);
		canvas.init(sTable, rowCount, columnCount, mReg
				.getCommands());

		// Show table
		game.display.setCurrent(canvas.asCanvas());
	
	}

	public void editRound(ActionEvent e2) {
		System.out.println("ROUND_EDIT");
		Bundle b = (Bundle) e2;

		// Without a Round in the Bundle, the round is looked up by the name under
		// "Round.courseName", and the placeholder "No rounds" shows an error instead. The found
		// round is put back into the same Bundle, so the entries built below carry it.
		if (b.get("Round") == null) {
			String courseName = (String) b.get("Round.courseName");
			if (courseName.equals("No rounds")) {
				game.showError("No rounds", "Action not possible");
				return;
			} else {
				currentRound = ((Round) game.store.findRecord(
						courseName, "Round"));
				b.put("Round", currentRound);
			}
		}

		// Find resumable hole (lowest hole with a player that has no strokes)
		int holeInPlay = -1;
		// Both loops stop at the first hole where any player has 0 strokes. For example, with two
		// players, holes 1-5 scored and the second player at 0 on hole 6, holeInPlay is 5 and the
		// entry reads "Resume (hole 6)". If every hole has strokes, there is no Resume entry.
		for (int h = 0; h < currentRound.course.holeCount; h++) {
			for (int p = 0; p < currentRound.players.length; p++) {

				if (currentRound.getScore(currentRound.players[p],
						(byte) h).strokes == 0) {
					holeInPlay = h;
					break;
				}

			}
			if (holeInPlay > -1) {
				break;
			}
		}

		MenuRegistry mReg = new MenuRegistry();

		if (holeInPlay > -1) {
			// The hole index goes into the shared Bundle b, which the Summary, Received strokes
			// and Go to hole entries also carry.
			b.put("Round.holeInPlay", new Byte((byte) holeInPlay));
			mReg.addImage(null, "Resume (hole " + (holeInPlay + 1) + ")",
					new Integer(CMD_HOLE_PLAY), b);
		}
		

		mReg.addImage(null, "Summary", new Integer(CMD_SUMMARY), b);
		// Details gets a separate Bundle that holds only the Round.
		Bundle br = new Bundle("Round",currentRound);
		mReg.addImage(null, "Details", new Integer(CMD_DETAILS), br);
		mReg.addImage(null, "Received strokes", new Integer(
				CMD_STROKES_INPUT), b);

		mReg.addImage(null, "Go to hole", new Integer(CMD_GO_TO_HOLE), b);

		mReg.addCommand(new Command("Back", Command.BACK, 0),
				defaultCommand);

		ListSelectScreen menu = new ListSelectScreen(game);
		menu.show(mReg, currentRound.getName(), Choice.IMPLICIT);

		game.display.setCurrent(menu.getList());
	}

	public void confirmDeleteRound(ActionEvent e2) {
		String findRound = (String) ((Bundle) e2).get("Round.courseName");
		// The placeholder name means no rounds exist. Otherwise e2 is handed to the confirm form
		// along with CMD_CONFIRM_DELETE and CMD_BACK. deleteRound, the CMD_CONFIRM_DELETE target,
		// reads the name from the same "Round.courseName" key.
		if (!findRound.equals("No rounds")) {
			ConfirmForm form = new ConfirmForm(game);
			form.show("Delete Round", "Are you sure you want to delete ", findRound
					+ "?", e2, CMD_CONFIRM_DELETE, CMD_BACK);
			game.display.setCurrent(form.getForm());
		} else {
			game.showError("No rounds", "Action not possible");
		}
	}

	/**
	 * Passes the round name and type to store.deleteRecord, then goes back through CMD_BACK, which
	 * here equals the round actions menu id.
	 */
	public void deleteRound(ActionEvent e2) {
		System.out.println("ROUND_DELETE");
		String findRound = (String) ((Bundle) e2).get("Round.courseName");
		game.store.deleteRecord(findRound, "Round");
		game.handleMenuId(CMD_BACK);
	}

	public void publishRound(ActionEvent e2) {
		System.out.println("ROUND_PUBLISH");
		Bundle b = (Bundle) e2;
		// buildStoreRequests takes an array of names, so the single round name is wrapped in a
		// one-element array.
		String[] findRound = new String[1];
		findRound[0] = (String) b.get("Round.courseName");
		if (!findRound[0].equals("No rounds")) {
			NetTask net = game.store.buildStoreRequests(findRound,
					"Round");
			WaitCanvas wait = new WaitCanvas(game);
			// Both command ids given to the wait screen are CMD_BACK, the round actions id. Unlike
			// publishNextHole, this method does not start the NetTask itself but hands it to the
			// wait screen.
			wait.start(net, "Upload", CMD_BACK,
					CMD_BACK);
			game.display.setCurrent(wait.getDisplayable());

		} else {
			game.showError("No rounds", "Action not possible");
		}
	}

	public void publishNextHole(ActionEvent e2) {
		Bundle b = (Bundle) e2;
		// Shows the hole form and saves the round as updateHole does, and then also uploads the
		// round.
		byte holeInPlay = ((Byte) b.get("Round.holeInPlay"))
				.byteValue();
		
		System.out.println("ROUND_PUBLISH_NEXT hole: "
				+ holeInPlay);
		
		

		// Use the round from the bundle, if present
		if (b.get("Round") != null) {
			currentRound = (Round)b.get("Round");
		}


		HoleBriefForm hForm = new HoleBriefForm(game,
				currentRound, holeInPlay);
		game.display.setCurrent(hForm.getForm());
		game.store.addRecord(currentRound);

		// The round is identified for upload by its getName value.
		String[] findRound = new String[1];
		findRound[0] = currentRound.getName();
		NetTask net = game.store.buildStoreRequests(findRound,
				"Round");
		// The upload starts on its own Thread, with the NetTask run as a Runnable, so the hole
		// form stays on screen and no wait screen is shown.
		new Thread(net).start();
	}
	

	
}
