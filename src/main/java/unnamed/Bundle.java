/*
 * Carries named values from one screen to the next. It is an ActionEvent holding a Hashtable that
 * maps string keys to objects, filled with put and read back with get. The constants name the keys
 * the screens share, and the forms build a Bundle and pass it to the navigator along with a
 * command id.
 */
package unnamed;

import java.util.Hashtable;

public class Bundle extends ActionEvent {
	
	public static final String CONFIG_PHONE_NO = "Config.phoneNo";
	
	public static final String PLAYER        = "Player";
	public static final String PLAYER_OLD_ID = "Player.oldId";
	public static final String PLAYER_ID     = "Player.id";
	
	public static final String COURSE         = "Course";
	public static final String COURSE_ID      = "Course.id";
	public static final String COURSE_TEE     = "Course.tee";
	public static final String COURSE_CURR_HOLE     = "Course.currHole";
	public static final String COURSE_HOLE_EDIT     = "Course.holeEdit";
	
	public static final String ROUND           = "Round";
	public static final String ROUND_HOLE_IN_PLAY = "Round.holeInPlay";
	public static final String ROUND_COURSE_NAME = "Round.courseName";
	
	public static final String MON_ACTIVITY_NET_RESULT = "MonActivity.netResult";
	
	/**
	 * A java.util.Hashtable, so put throws NullPointerException for a null key or value, and get
	 * returns null for a key that was never put.
	 */
	private Hashtable values;
	
	public Bundle() {
		values = new Hashtable();
	}

	public Bundle(String key, Object value) {
		this();
		put(key, value);
	}
	
	public void put(String key, Object value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}

}
