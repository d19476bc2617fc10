/*
 * Background startup for the MIDlet, plus the store and network helpers that the course screens
 * reach through app.store. run logs progress and waits one second. It then calls initSession,
 * which reads the user name and sync address from the application properties, opens the MidpStore
 * and creates the ServerClient. Finally it marks the task ready and dispatches the controller's
 * play command. Records are stored under a type made of a fixed package-style prefix plus the
 * kind. The request builders need initSession to have run, since they use syncClient and userName.
 */
package unnamed;

import java.util.Vector;

import no.syneria.wegolf.client.Main;

// Loads the app settings and the local store at startup, and builds the network requests
// for syncing records with the portal.
public class StartupTask extends BackgroundTask {
    /**
     * Null until initSession runs, so no request can be built before startup.
     */
    public ServerClient syncClient = null;
    public MidpStore store;
    private String userName, syncUrl, appVersion;
    public Main midlet;
    public MenuController controller;
    /**
     * Set only after initSession and the user name lookup, and reported by isReady.
     */
    public boolean ready = false;
    /**
     * Startup messages in the order they were logged. getLabels copies them into an array, and
     * lastLogTime marks the newest one.
     */
    public Vector log = new Vector();
    public long lastLogTime = 0;
    public static final String SYNC_URL_KEY = "Wegolf-Synch-Url",
                        USER_NAME_KEY = "Wegolf-User-Name",
                        CONFIG_RECORD = "Config",
                        PLAYER_RECORD = "Player",
                        COURSE_RECORD = "Course",
                        ROUND_RECORD = "Round";
    
    /**
     * The controller is created here, before run, and is given this task, so it exists before the
     * store does.
     */
    public StartupTask(Main midlet) {
        this.midlet = midlet;
        this.controller = new MenuController(this.midlet, this);
    }
    
    /**
     * Missing properties fall back: the sync address to a built-in default and the version to
     * "unknown", so both are non-null afterwards. userName may stay null.
     */
    private void initSession() {
        userName = midlet.getAppProperty(USER_NAME_KEY);
        syncUrl = midlet.getAppProperty(SYNC_URL_KEY);
        if (syncUrl == null)
            syncUrl = "http://wegolf.net/portal/";
        
        store = new MidpStore();
        
        appVersion = midlet.getAppProperty("MIDlet-Version");
        if (appVersion == null)
            appVersion = "unknown";
        syncClient = new ServerClient(syncUrl, appVersion);
    }
    
    /**
     * Each store call adds the same fixed prefix to the kind, so every kind maps to exactly one
     * store type.
     */
    public int getSize(String kind)               { return store.getSize(                  "no.syneria.wireless.wemidlet." + kind); }
    public int getAvailableSize(String kind)      { return store.getAvailableSize("no.syneria.wireless.wemidlet." + kind); }

    /**
     * Returns whether the store has room for one more course, which is how addCourse uses it.
     */
    public boolean hasCourses()                 { return store.isRoomForOneMore("no.syneria.wireless.wemidlet.Course"); }
    public void addRecord(Record rec) {
        store.save(rec);
    }
    
    public Record findRecord(String name, String type) {
        return store.load(name, "no.syneria.wireless.wemidlet." + type);
    }
    
    public void deleteRecord(String name, String type) {
        store.delete(name, "no.syneria.wireless.wemidlet." + type);
    }
    
    /**
     * When store.list returns null, the result is the single "No courses" entry that the course
     * handlers test for.
     */
    public String[] courseNames() {
        String[] names = store.list("no.syneria.wireless.wemidlet.Course");
        return (names != null)  ? names : new String[] { "No courses" };
    }
    
    
    public boolean hasPlayers()                 { return store.isRoomForOneMore("no.syneria.wireless.wemidlet.Player"); }
    public String[] playerNames() {
        String[] names = store.list("no.syneria.wireless.wemidlet.Player");
        return (names != null)  ? names : new String[] { "No players" };
    }
    
    public boolean hasRounds()                  { return store.isRoomForOneMore("no.syneria.wireless.wemidlet.Round"); }
    public String[] roundNames() {
        String[] names = store.list("no.syneria.wireless.wemidlet.Round");
        return (names != null)  ? names : new String[] { "No rounds" };
    }

    
    
    /**
     * Builds a NetTask with one TopicGetReq per entry of {indexList}:
     *   Subscriber: "Public" for public courses, else userName
     *   Topic: {topic}
     *   TopicId: {indexList}[index]
     * Course names lose their " (private)" suffix in place.
    */
    public NetTask buildGetRequests(String[] indexList, String topic) {

        KeyValueStore[] reqList = new KeyValueStore[indexList.length];
        
        if (topic.equals("Course")) {
            for (int i=0; i<indexList.length; i++) {
                // Only courses use the suffix rule. For example, "Oak (private)" is requested as
                // TopicId "Oak" under userName, while "Oak" is requested from "Public".
                boolean isPublic = !indexList[i].endsWith(" (private)");
                if (isPublic) {
                    reqList[i] = new KeyValueStore("TopicGetReq");
                    reqList[i].put("Subscriber", "Public");
                    reqList[i].put("Topic", topic);
                    reqList[i].put("TopicId", indexList[i]);
                } else {
                    indexList[i] = indexList[i].substring(0, indexList[i].length() - " (private)".length());
                    reqList[i] = new KeyValueStore("TopicGetReq");
                    reqList[i].put("Subscriber", userName);
                    reqList[i].put("Topic", topic);
                    reqList[i].put("TopicId", indexList[i]);
                }
            }
        } else {
            for (int i=0; i<indexList.length; i++) {
                reqList[i] = new KeyValueStore("TopicGetReq");
                reqList[i].put("Subscriber", userName);
                reqList[i].put("Topic", topic);
                reqList[i].put("TopicId", indexList[i]);
            }
        }
        
        return new NetTask(syncClient, reqList);
    }
    
    /**
     * Builds a NetTask with one TopicStoreReq per entry of {indexList}:
     *   Subscriber: userName
     *   Topic: {topic}
     *   {topic}: the stored record named {indexList}[index]
    */
    public NetTask buildStoreRequests(String[] indexList, String topic) {

        KeyValueStore[] reqList = new KeyValueStore[indexList.length];
        
        if (topic.equals("Course")) {
            for (int i=0; i<indexList.length; i++) {
                // Any suffix is removed from the loaded course's name before it goes into the
                // request, so the upload carries the bare name under userName.
                Course course = (Course)store.load(indexList[i], "no.syneria.wireless.wemidlet." + topic);
                if (course.name.endsWith(" (private)"))
                    course.name = course.name.substring(0, course.name.length() - " (private)".length());
                reqList[i] = new KeyValueStore("TopicStoreReq");
                reqList[i].put("Subscriber", userName);
                reqList[i].put("Topic", topic);
                reqList[i].putObject("Course", course);
            }
        } else {
            for (int i=0; i<indexList.length; i++) {
                reqList[i] = new KeyValueStore("TopicStoreReq");
                reqList[i].put("Subscriber", userName);
                reqList[i].put("Topic", topic);
                reqList[i].putObject(topic, store.load(indexList[i], "no.syneria.wireless.wemidlet." + topic));
            }
        }
        
        return new NetTask(syncClient, reqList);
    }
    
    /**
     * Builds a NetTask with a DirectoryListReq:
     *   Subscriber: userName (courses also get a "Public" request)
     *   Topic: {topic}
    */
    public NetTask buildListRequest(String topic) {
        KeyValueStore[] reqList = null;
        if (topic.equals("Course")) {
            // Sends two requests, the public one first, then the user's. showDownloadList labels
            // names by each response's Subscriber, not by position.
            reqList = new KeyValueStore[2];
            reqList[0] = new KeyValueStore("DirectoryListReq");
            reqList[0].put("Subscriber", "Public");
            reqList[0].put("Topic", topic);
            reqList[1] = new KeyValueStore("DirectoryListReq");
            reqList[1].put("Subscriber", userName);
            reqList[1].put("Topic", topic);
        } else {
            reqList = new KeyValueStore[1];
            reqList[0] = new KeyValueStore("DirectoryListReq");
            reqList[0].put("Subscriber", userName);
            reqList[0].put("Topic", topic);
        }
        
        return new NetTask(syncClient, reqList);
    }
    
    public Config loadConfig() {
        return (Config)store.load(CONFIG_RECORD, "no.syneria.wireless.wemidlet." + CONFIG_RECORD);
    }
    
    public void saveConfig(Config config) {
        // Keeps the cached userName in step with the saved config, so later requests use the new
        // subscriber name.
        userName = config.getValue();
        store.save(config);
    }

    
    /**
     * Reads the Config record only when no name is cached, for example when the user-name property
     * was absent. The result stays null if no config is stored.
     */
    public String getUserName() {
        if (userName == null) {
            Config config = loadConfig();
            userName = (config != null) ? config.getValue() : null;
        }
        return userName;
    }
    
    public boolean isReady() {
        return ready ;
    }

    
    private void logMessage(String msg) {
        log.addElement(msg);
        lastLogTime = System.currentTimeMillis();
    }
    
    public void run() {
        // The first message is logged before the one-second pause and before initSession, so it is
        // shown while startup is still running.
        logMessage("WeGolf loading...");
        
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ie) {} 
        
        initSession();
        if (appVersion != null)
            logMessage("v " + appVersion);
        if (getUserName() != null)
            logMessage(userName);
        ready = true;
        logMessage("Welcome!");
        // Startup ends by dispatching MenuController.cmdPlay through the controller created in the
        // constructor.
        controller.handleMenuId(MenuController.cmdPlay);
    }
    
    /**
     * Time of the most recent log message, or 0 before any message.
     */
    public long getTimestamp() {
        return lastLogTime;
    }

    public String[] getLabels() {
        String[] strs = new String[log.size()];
        for (int i = 0; i < strs.length; i++)
            strs[i] = (String)log.elementAt(i);
        return strs;
    }
    
    /**
     * Reports the task as finished at once and returns no result object.
     */
    public ObjectArrayBox getResult() {
        return null;
    }

    public boolean isDone() {
        return true;
    }    
}
