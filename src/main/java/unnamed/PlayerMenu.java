/*
 * Drives the player screens: each handler takes the event raised by the previous screen, casts it
 * to a Parameter or Bundle, builds the next list, form or wait screen and makes it current on
 * app.display. Menu entries and commands carry the IDs declared here, so the controller routes the
 * user's choice back to the matching handler. Storage goes through app.store and network work
 * through NetTask objects run by a WaitCanvas. Handlers that finish an action return to the
 * previous screen by raising BACK through app.handleCommandEvent.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;

public class PlayerMenu {

	/**
	 * The thirteen IDs below are assigned in declaration order from 300, so BACK is 300, SELECT
	 * 301 and DOWNLOAD_REQUEST 312, all inside the 300 to 399 range.
	 */
	public static final int ID_RANGE_START = 300; // event IDs are between 300 and 399
	public static final int ID_RANGE_END = 399;
	/**
	 * Must stay above the constants, because static initializers run in textual order and each
	 * constant reads and increments this counter.
	 */
	private static int nextId = ID_RANGE_START;

	public static final int BACK = nextId++;
	public static final int SELECT = nextId++;
	public static final int OPEN = nextId++;
	public static final int NEW = nextId++;
	public static final int SAVE = nextId++;
	public static final int DELETE = nextId++;
	public static final int DELETE_CONFIRM = nextId++;
	public static final int GET_FROM_NET = nextId++;
	public static final int FETCH = nextId++;
	public static final int PUBLISH = nextId++;
	public static final int UPLOAD = nextId++;
	public static final int DOWNLOAD = nextId++;
	public static final int DOWNLOAD_REQUEST = nextId++;

	// Associated application object (for callbacks)
	public MenuController app;

	// Constructors
	public PlayerMenu (MenuController app) {
		this.app = app;
	}
	// Menu action implementation

	public void showActions (ActionEvent event) {
		MenuRegistry menu = new MenuRegistry();
		menu.addImage(null, "New", new Integer(NEW), null);
		// Open, Delete and Publish all raise SELECT and carry the follow-up action ID as their
		// parameter, so one player list serves all three actions.
		menu.addImage(null, "Open", new Integer(SELECT), new Parameter(new Integer(OPEN)));
		menu.addImage(null, "Delete", new Integer(SELECT),new Parameter(new Integer(DELETE)));
		menu.addImage(null, "Publish", new Integer(SELECT), new Parameter(new Integer(PUBLISH)));
		menu.addImage(null, "Get from Net", new Integer(GET_FROM_NET), null);
		menu.addCommand(new Command("Back", Command.BACK, 0), MenuController.cmdBack);
		ListSelectScreen list = new ListSelectScreen(app);
		list.show(menu, "Player actions", Choice.IMPLICIT);
		app.display.setCurrent(list.getList());
	}

	public void selectPlayer (ActionEvent event) {
		Parameter param = (Parameter)event;
		// Names come back unsorted and are inserted one by one into a sorted list before being
		// shown.
		String names[] = app.store.playerNames();
		SortedStringList sorted = new SortedStringList();
		for (int i=0; i<names.length; i++)
			sorted.addSorted(names[i]);
		String sortedNames[] = sorted.toArray();

		MenuRegistry menu = new MenuRegistry();
		for (int i=0; i<sortedNames.length; i++)
			menu.addImage(null, sortedNames[i], param.number, new Parameter(sortedNames[i]));
		menu.addCommand(new Command("Back", Command.BACK, 0), BACK);
		ListSelectScreen list = new ListSelectScreen(app);
		list.show(menu, "Select player", Choice.IMPLICIT);
		app.display.setCurrent(list.getList());
	}

	public void addPlayer (ActionEvent event) {
		// The empty form with default gender 'm' and handicap "36.0" opens only when hasPlayers
		// returns true; otherwise the storage full error is shown.
		if (app.store.hasPlayers()) {
			PlayerForm form = new PlayerForm(app);
			form.load("", "", "", 'm', "36.0");
			app.display.setCurrent(form.getForm());
		} else {
			app.showError("Storage is full", "Delete a Player before adding new");
		}
	}

	/**
	 * When the edited player's name changed, the entry under the old name goes through deleteRecord
	 * before the new record is added.
	 */
	public void onPlayerAdded (ActionEvent event) {
		Bundle bundle = (Bundle)event;
		String oldId = (String)bundle.get("Player.oldId");
		String newId = ((Player)bundle.get("Player")).getName();
		// When the player was renamed, the entry under the old name is removed first so the store
		// does not keep both names.
		if (oldId != null && oldId != newId) {
			System.out.println("PLAYER_ADDED player id was updated, removing: " + oldId);
			app.store.deleteRecord(oldId,"Player");
		}
		app.store.addRecord((Player)bundle.get("Player"));
		app.handleCommandEvent(BACK, null);
	}

	public void editPlayer (ActionEvent event) {
		String itemName = ((Parameter)event).text;
		// "No players" is treated as a placeholder entry, so choosing it shows an error instead of
		// looking up a record.
		if (!itemName.equals("No players")) {
			Player player = (Player)app.store.findRecord(itemName, "Player");
			System.out.println("Player found: " + player.encode());
			PlayerForm form = new PlayerForm(app);
			form.load(player.getFirstName(),player.getLastName(), player.getDisplayName(), player.getGender(), player.formatHandicap());
			app.display.setCurrent(form.getForm());
		} else {
			app.showError("No players", "Action not possible");
		}
	}

	public void confirmDelete (ActionEvent event) {
		Parameter param = (Parameter)event;
		String itemName = param.text;
		if (!itemName.equals("No players")) {
			ConfirmForm form = new ConfirmForm(app);
			// The same Parameter is handed on, so confirming raises DELETE_CONFIRM with the chosen
			// name and cancelling raises BACK.
			form.show("Delete Player", "Are you sure you want to delete ", itemName + "?", param, DELETE_CONFIRM, BACK);
			app.display.setCurrent(form.getForm());
		} else {
			app.showError("No players", "Action not possible");
		}
	}

	public void deletePlayer (ActionEvent event) {
		String itemName = ((Parameter)event).text;
		System.out.println("Player found (to be deleted): " +itemName);
		app.store.deleteRecord(itemName,"Player");
		app.handleCommandEvent(BACK, null);
	}

	public void publishPlayer (ActionEvent event) {
		String itemName = ((Parameter)event).text;
		// buildStoreRequests takes an array of names, so the single chosen name is wrapped in a
		// one-element array.
		String itemNames[] = new String[1];
		itemNames[0] = itemName;
		System.out.println("PLAYER_PUBLISH: " + itemName);
		if (!itemName.equals("No players")) {
			NetTask task = app.store.buildStoreRequests(itemNames, "Player");
			WaitCanvas wait = new WaitCanvas(app);
			// Completion raises UPLOAD, which onUploadDone turns into BACK; cancelling raises BACK
			// directly.
			wait.start(task, "Upload", UPLOAD, BACK);
			app.display.setCurrent(wait.getDisplayable());
		} else {
			app.showError("No players", "Action not possible");
		}
	}

	public void onUploadDone (ActionEvent event) {
		app.handleCommandEvent(BACK, null);
	}

	public void fetchPlayers (ActionEvent event) {
		NetTask task = app.store.buildListRequest("Player");
		WaitCanvas wait = new WaitCanvas(app);
		wait.start(task, "Fetching players", FETCH, BACK);
		app.display.setCurrent(wait.getDisplayable());
	}

	public void showDownloadList (ActionEvent event) {
		Bundle bundle = (Bundle)event;
		ObjectArrayBox result = (ObjectArrayBox)bundle.get("MonActivity.netResult");
		KeyValueStore keyVal = null;
		// Only the first result's "DirList" is shown; an empty result array and an empty or
		// missing list both end in the "Nothing to download" form, whose two buttons raise BACK.
		if (result.values.length>0) {
			keyVal = (KeyValueStore)result.values[0];
			String list[] = keyVal.getList("DirList");
			if (list != null && list.length > 0) {
				MenuRegistry menu = new MenuRegistry();
				for (int i=0; i<list.length; i++)
					menu.addImage(null, list[i], null, null);
				menu.addCommand(new Command("Download", Command.SCREEN, 0), DOWNLOAD);
				menu.addCommand(new Command("Back", Command.BACK, 0), BACK);
				ListSelectScreen list2 = new ListSelectScreen(app);
				// MULTIPLE lets the user tick several names before the Download command raises
				// DOWNLOAD.
				list2.show(menu, "Download players", Choice.MULTIPLE);
				app.display.setCurrent(list2.getList());
			} else {
				ConfirmForm form = new ConfirmForm(app);
				form.show("No players found", "Nothing to download", "", null, BACK, BACK);
				app.display.setCurrent(form.getForm());
			}
		} else {
			ConfirmForm form = new ConfirmForm(app);
			form.show("No players found", "Nothing to download", "", null, BACK, BACK);
			app.display.setCurrent(form.getForm());
		}
	}

	public void importPlayers (ActionEvent event) {
		Bundle bundle = (Bundle)event;
		ObjectArrayBox result = (ObjectArrayBox)bundle.get("MonActivity.netResult");
		Object objects[] = result.values;
		// Every result object is cast to KeyValueStore; a different type fails with a
		// ClassCastException before any player is stored.
		KeyValueStore keyVals[] = new KeyValueStore[objects.length];
		for (int i=0; i<keyVals.length; i++)
			keyVals[i] = (KeyValueStore)objects[i];

		for (int i=0; i<keyVals.length; i++) {
			// Each "Player" value is decoded and added, so two results add two players.
			Player player = (Player)Player.decode(keyVals[i].get("Player"));
			app.store.addRecord(player);
		}
		// Go back to the list of players
		app.handleCommandEvent(BACK, null);
	}

	public void downloadPlayer (ActionEvent event) {
		Parameter param = (Parameter)event;
		// The ticked names arrive as param.strings and become one get request per the list passed
		// to buildGetRequests.
		String itemNames[] = param.strings;
		System.out.println("PLAYER_DOWNLOAD ");
		NetTask task = app.store.buildGetRequests(itemNames, "Player");
		WaitCanvas wait = new WaitCanvas(app);
		// Completion raises DOWNLOAD_REQUEST and cancelling raises BACK.
		wait.start(task, "Download", DOWNLOAD_REQUEST, BACK);
		app.display.setCurrent(wait.getDisplayable());
	}

}
