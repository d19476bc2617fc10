/*
 * Checks Round's scoring without any screens. The fixture is a Phone.course of par-4 holes whose
 * yellow tee is rated. Ann is a man with handicap 12.3 on yellow, and Bob a woman with handicap
 * 20.0 on red, which is unrated. Covered are playing handicaps, how received strokes spread over
 * holes, Stableford points and totals, and an encode/decode round trip.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The scoring rules of a round and its encoding. */
public class RoundTest {

	private static final Player ANN = new Player("Ann", "Smith", 'm', 123);
	private static final Player BOB = new Player("Bob", "Brown", 'f', 200);

	/**
	 * players and teeIndexes must be set before initScores and initStrokes, which size their
	 * arrays from players.length and read course and teeIndexes.
	 */
	private static Round round(int holes) {
		Round round = new Round();
		round.course = Phone.course("Links", holes);
		round.players = new Player[] { ANN, BOB };
		round.teeIndexes = new int[] { Course.YELLOW, Course.RED };
		round.setStartTime(1700000000000L);
		round.initScores();
		round.initStrokes();
		return round;
	}

	@Test
	public void strokesForATeeFollowItsRatingForTheGender() {
		// Eighteen par-4 holes give a par total of 72 for the rating term.
		Round round = round(18);
		// 12.3 x 130 / 113 + (72.0 - 72) = 14.15
		assertEquals(14, round.strokesFor(ANN, Course.YELLOW));
		// 20.0 x 125 / 113 + (74.0 - 72) = 24.12, from the women's values
		assertEquals(24, round.strokesFor(BOB, Course.YELLOW));
		// Lowering only the men's rating moves Ann's strokes by 72.0 - 70.5 = 1.5.
		round.course.menRatings[Course.YELLOW] = "70.5";
		// 14.15 - 1.5 = 12.65
		assertEquals(13, round.strokesFor(ANN, Course.YELLOW));
		// an unrated tee gives the handicap index rounded
		assertEquals(12, round.strokesFor(ANN, Course.WHITE));
		// Bob plays red, which Phone.course leaves unrated, so initStrokes gives him 20.0 rounded,
		// which is 20.
		assertEquals(20, round.receivedStrokes[1]);
	}

	@Test
	public void receivedStrokesGoFirstToTheHardestHoles() {
		Round round = round(18);
		// Each hole gets 20 / 18 = 1 stroke. Then 20 mod 18 = 2, so holes 1 and 2 (handicap 1 and
		// 2) get a second and hole 3 does not.
		round.receivedStrokes[0] = 20;
		assertEquals(2, round.strokesOnHole(ANN, 0));
		assertEquals(2, round.strokesOnHole(ANN, 1));
		assertEquals(1, round.strokesOnHole(ANN, 2));
		assertEquals(1, round.strokesOnHole(ANN, 17));
		// Each hole gets 5 / 18 = 0 and 5 mod 18 = 5: hole 5 (handicap 5) gets 1 and hole 6
		// (handicap 6) gets 0.
		round.receivedStrokes[0] = 5;
		assertEquals(1, round.strokesOnHole(ANN, 4));
		assertEquals(0, round.strokesOnHole(ANN, 5));
	}

	@Test
	public void stablefordCountsPlayedHolesOnly() {
		Round round = round(18);
		round.receivedStrokes[0] = 18;
		round.setScore(ANN, (byte) 0, (byte) 5, (byte) 2, (byte) 1);
		round.setScore(ANN, (byte) 1, (byte) 9, (byte) 3, (byte) 2);
		round.setScore(ANN, (byte) 2, (byte) 3, (byte) 1, (byte) 0);
		// par 4 + 1 received - 5 strokes + 2
		assertEquals(2, round.holeStableford(ANN, 0));
		// Hole 2 gives 4 + 1 - 9 + 2 = -2, which is raised to 0. Hole 3 gives 4 + 1 - 3 + 2 = 4.
		// Hole 4 is unplayed, so it gives 0.
		assertEquals(0, round.holeStableford(ANN, 1));
		assertEquals(4, round.holeStableford(ANN, 2));
		assertEquals(0, round.holeStableford(ANN, 3));
		assertEquals(6, round.totalStableford(ANN, 18));
		// Only the first two holes are summed: 5 + 9 = 14.
		assertEquals(14, round.totalStrokes(ANN, 2));
		assertEquals(6, round.totalPutts(ANN, 18));
		assertEquals(3, round.totalPenalties(ANN, 18));
		assertEquals(0, round.totalStrokes(BOB, 18));
	}

	@Test
	public void encodedRoundComesBackWhole() {
		Round round = round(9);
		round.setScore(BOB, (byte) 8, (byte) 7, (byte) 3, (byte) 1);
		String encoded = round.encode();
		// The encoding must hold no '^', and the name no ':'.
		assertTrue(encoded.indexOf('^') < 0);
		assertTrue(round.getName().indexOf(':') < 0);

		Round back = (Round) Round.decode(encoded);
		assertEquals(round.getName(), back.getName());
		assertEquals(round.course.encode(), back.course.encode());
		assertEquals("Bob Brown", back.players[1].getName());
		assertEquals(Course.RED, back.teeIndexes[1]);
		assertEquals(round.receivedStrokes[1], back.receivedStrokes[1]);
		Score score = back.getScore(BOB, (byte) 8);
		assertEquals(7, score.strokes);
		assertEquals(3, score.putts);
		assertEquals(1, score.penalties);
		// Encoding the decoded round gives back the same string.
		assertEquals(encoded, back.encode());
	}
}
