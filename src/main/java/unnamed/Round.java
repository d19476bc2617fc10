package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

/**
 * A round record: the course, its players with their tees and received strokes, and a Score per
 * player and hole. It is stored as sections split by a new line: the round's own "key;value;"
 * pairs, then the course and each player in their own encoding.
 */
public class Round extends Record
{
	public Course course;
	public Player[] players;
	public int[] teeIndexes;
	public int[] receivedStrokes;
	public Score[][] scores;
	private long startTime;

	public static final char SEPARATOR = ';';
	public static final char SECTION = '\n';
	/**
	 * Keeps a player's per-hole figures inside one ';' value, so neither ';' nor a new line may
	 * appear in any value.
	 */
	public static final char SCORE_SEPARATOR = '*';

	/**
	 * Per-player keys get the player's index appended, so player 1's tee is stored under KEY_TEE +
	 * 1.
	 */
	private static final String KEY_START = "RT";
	private static final String KEY_PLAYERS = "RN";
	private static final String KEY_TEE = "RE";
	private static final String KEY_RECEIVED = "RR";
	private static final String KEY_SCORES = "RS";

	private static final int TOTAL_STROKES = 0;
	private static final int TOTAL_STABLEFORD = 1;
	private static final int TOTAL_PUTTS = 2;
	private static final int TOTAL_PENALTIES = 3;

	public void setStartTime(long time)
	{
		this.startTime = time;
	}

	/**
	 * The course name and the start to the minute, for example "Links 2026-12-12 09.05". It holds
	 * no ':', which splits the store's dictionary.
	 */
	public String getName()
	{
		// Calendar.getInstance uses the default time zone, so the same start time can give another
		// name under another zone.
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(startTime));
		StringBuffer sbuf = new StringBuffer(course.name);
		sbuf.append(' ').append(cal.get(Calendar.YEAR));
		// Calendar months count from 0, so January is 0 and needs the +1.
		sbuf.append('-').append(twoDigits(cal.get(Calendar.MONTH) + 1));
		sbuf.append('-').append(twoDigits(cal.get(Calendar.DAY_OF_MONTH)));
		sbuf.append(' ').append(twoDigits(cal.get(Calendar.HOUR_OF_DAY)));
		sbuf.append('.').append(twoDigits(cal.get(Calendar.MINUTE)));
		return new String(sbuf);
	}

	private static String twoDigits(int value)
	{
		return (value < 10 ? "0" : "") + value;
	}

	public String getTypeName()
	{
		return "no.syneria.wegolf.client.Round";
	}

	public void initScores()
	{
		// Replaces every score with an empty one. Needs players and course set first; only the
		// length of players is read.
		scores = new Score[players.length][course.holeCount];
		for (int p = 0; p < players.length; p++)
			for (int h = 0; h < course.holeCount; h++)
				scores[p][h] = new Score();
	}

	/**
	 * Gives each player the strokes for the tee in teeIndexes.
	 */
	public void initStrokes()
	{
		// teeIndexes must hold one entry per player, in the same order.
		receivedStrokes = new int[players.length];
		for (int p = 0; p < players.length; p++)
			receivedStrokes[p] = strokesFor(players[p], teeIndexes[p]);
	}

	private int indexOf(Player player)
	{
		// Players match by name, not identity, so a decoded round still finds the caller's Player
		// objects. An unknown player gives -1, and getScore then throws
		// ArrayIndexOutOfBoundsException.
		for (int p = 0; p < players.length; p++)
			if (players[p].getName().equals(player.getName()))
				return p;
		return -1;
	}

	public Score getScore(Player player, byte hole)
	{
		// hole is a zero-based index, so the first hole is 0.
		return scores[indexOf(player)][hole];
	}

	public void setScore(Player player, byte hole, byte strokes, byte putts, byte penalties)
	{
		Score score = getScore(player, hole);
		score.strokes = strokes;
		score.putts = putts;
		score.penalties = penalties;
	}

	/**
	 * The playing handicap on a tee: handicap index x slope / 113 + (course rating - par), rounded.
	 * Men ('m') use the tee's men's values, others its women's values; a tee without both gives the
	 * handicap index rounded.
	 */
	public int strokesFor(Player player, int tee)
	{
		// The handicap is kept in tenths, so 123 means 12.3.
		double strokes = player.handicap / 10.0;
		boolean men = player.getGender() == 'm';
		String slope = men ? course.menSlopes[tee] : course.womenSlopes[tee];
		String rating = men ? course.menRatings[tee] : course.womenRatings[tee];
		if (slope != null && slope.length() > 0 && rating != null && rating.length() > 0)
		{
			// strokes is a double, so nothing is lost to integer division. For example, 12.3 x 130
			// / 113 + (70.5 - 72) = 12.65, which rounds to 13. Par is summed over all holes of the
			// course.
			strokes = strokes * Integer.parseInt(slope) / 113 + Double.parseDouble(rating)
					- course.parTotal(course.holeCount);
		}
		// Rounds halves upward, also below zero: -2.5 gives -2.
		return (int)Math.floor(strokes + 0.5);
	}

	/**
	 * The received strokes spread over the holes: each hole gets R / n, and the holes whose
	 * handicap index is at most R mod n get one more.
	 */
	public int strokesOnHole(Player player, int hole)
	{
		int received = receivedStrokes[indexOf(player)];
		// With R = 20 and 18 holes, each hole gets 1 and holes 1 and 2 get 2. When R is a multiple
		// of n the remainder is 0 and no index of 1 or more gets the extra. A negative R keeps its
		// sign under % and / in Java, so holes then get no extra.
		int extra = (course.holes[hole].handicap <= received % course.holeCount) ? 1 : 0;
		return received / course.holeCount + extra;
	}

	/**
	 * A hole not played yet (0 strokes) gives 0 points.
	 */
	public int holeStableford(Player player, int hole)
	{
		int strokes = getScore(player, (byte)hole).strokes;
		if (strokes == 0)
			return 0;
		// Par 4, 1 received and 5 strokes give 4 + 1 - 5 + 2 = 2. Anything below 0 counts as 0.
		int points = course.holes[hole].par + strokesOnHole(player, hole) - strokes + 2;
		return (points > 0) ? points : 0;
	}

	public int totalStrokes(Player player, int last)
	{
		return total(player, last, TOTAL_STROKES);
	}

	public int totalStableford(Player player, int last)
	{
		return total(player, last, TOTAL_STABLEFORD);
	}

	public int totalPutts(Player player, int last)
	{
		return total(player, last, TOTAL_PUTTS);
	}

	public int totalPenalties(Player player, int last)
	{
		return total(player, last, TOTAL_PENALTIES);
	}

	// Sums one kind of figure over the first `last` holes
	private int total(Player player, int last, int kind)
	{
		int sum = 0;
		// last counts holes from the first one and must not exceed course.holeCount.
		for (int h = 0; h < last; h++)
		{
			Score score = getScore(player, (byte)h);
			if (kind == TOTAL_STROKES)
				sum += score.strokes;
			else if (kind == TOTAL_STABLEFORD)
				sum += holeStableford(player, h);
			else if (kind == TOTAL_PUTTS)
				sum += score.putts;
			else
				sum += score.penalties;
		}
		return sum;
	}

	/**
	 * Each player's scores are one value of "strokes*putts*penalties*" per hole.
	 */
	public String encode()
	{
		StringBuffer sbuf = new StringBuffer();
		// Gives, for example, "RT;<start>;RN;2;RE0;0;RR0;14;RS0;5*2*0*0*0*0*;" followed by player
		// 1's keys.
		sbuf.append(KEY_START).append(SEPARATOR).append(startTime).append(SEPARATOR);
		sbuf.append(KEY_PLAYERS).append(SEPARATOR).append(players.length).append(SEPARATOR);
		for (int p = 0; p < players.length; p++)
		{
			sbuf.append(KEY_TEE).append(p).append(SEPARATOR).append(teeIndexes[p]).append(SEPARATOR);
			sbuf.append(KEY_RECEIVED).append(p).append(SEPARATOR).append(receivedStrokes[p]).append(SEPARATOR);
			sbuf.append(KEY_SCORES).append(p).append(SEPARATOR);
			for (int h = 0; h < course.holeCount; h++)
			{
				sbuf.append(scores[p][h].strokes).append(SCORE_SEPARATOR);
				sbuf.append(scores[p][h].putts).append(SCORE_SEPARATOR);
				sbuf.append(scores[p][h].penalties).append(SCORE_SEPARATOR);
			}
			sbuf.append(SEPARATOR);
		}
		// The course comes first, then the players in array order; decode reads the sections back
		// in exactly this order.
		sbuf.append(SECTION).append(course.encode());
		for (int p = 0; p < players.length; p++)
			sbuf.append(SECTION).append(players[p].encode());
		return new String(sbuf);
	}

	public static Record decode(String data)
	{
		// The appended SECTION means the last section is followed by a separator like the others.
		TokenReader sections = new TokenReader(data + SECTION, SECTION);
		Hashtable table = new Hashtable();
		TokenReader reader = new TokenReader(sections.next(), SEPARATOR);
		String key = reader.next();
		String value = reader.next();
		while (key != null)
		{
			table.put(key, value);
			key = reader.next();
			value = reader.next();
		}

		Round round = new Round();
		round.startTime = Long.parseLong((String)table.get(KEY_START));
		// Read before the player count is used, because initScores needs course.holeCount.
		round.course = (Course)Course.decode(sections.next());
		int count = Integer.parseInt((String)table.get(KEY_PLAYERS));
		round.players = new Player[count];
		round.teeIndexes = new int[count];
		round.receivedStrokes = new int[count];
		// Runs once both players and course are set, and before the loop fills the scores in.
		round.initScores();
		for (int p = 0; p < count; p++)
		{
			// Player sections follow the course section in index order, matching the RE, RR and RS
			// suffixes.
			round.players[p] = (Player)Player.decode(sections.next());
			round.teeIndexes[p] = Integer.parseInt((String)table.get(KEY_TEE + p));
			round.receivedStrokes[p] = Integer.parseInt((String)table.get(KEY_RECEIVED + p));
			TokenReader scores = new TokenReader((String)table.get(KEY_SCORES + p), SCORE_SEPARATOR);
			for (int h = 0; h < round.course.holeCount; h++)
			{
				// Byte.parseByte throws NumberFormatException for values outside -128 to 127.
				round.scores[p][h].strokes = Byte.parseByte(scores.next());
				round.scores[p][h].putts = Byte.parseByte(scores.next());
				round.scores[p][h].penalties = Byte.parseByte(scores.next());
			}
		}
		return round;
	}
}
