package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * MIDP implementation of the persistent storage
 */
public class MidpStore {

	/**
	 * Only a store that already exists is checked; with none yet the answer is true, and any other
	 * store error gives false.
	 */
	public boolean isRoomForOneMore(String rsName){
		// "Room for one more" means more than 1024 bytes are still available
		RecordStore rs = null;
		boolean result = false;
		rsName = toStoreName(rsName);
		try {
			rs = RecordStore.openRecordStore(rsName, false);
			int available = rs.getSizeAvailable();
			// The margin is 1024 bytes, so 1024 bytes still free counts as no room.
			result = available > 1024;
			System.out.println("MidpStore.isRoomForOneMore: "+rsName+" available bytes: "+available);
			} catch (RecordStoreNotFoundException e) {
				// There is no record store hence there is bound to be room
				result = true;
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}finally {
				if (rs != null){
					try {
						rs.closeRecordStore();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		return result;
	}


	/**
	 * Gives 0 when the store is missing or cannot be read.
	 */
	public int getSize(String rsName){
		RecordStore rs = null;
		int size = 0;
		rsName = toStoreName(rsName);
		try {
			rs = RecordStore.openRecordStore(rsName, false);
			size = rs.getSize();
			} catch (RecordStoreNotFoundException e) {
				// There is no record store hence there is no size
			} catch (RecordStoreException e) {
				// Size stays 0
			}finally {
				if (rs != null){
					try {
						rs.closeRecordStore();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		return size;
	}

	public int getAvailableSize(String rsName){
		RecordStore rs = null;
		int size = 0;
		rsName = toStoreName(rsName);
		try {
			rs = RecordStore.openRecordStore(rsName, false);
			size = rs.getSizeAvailable();
			} catch (RecordStoreNotFoundException e) {
			// There is no record store hence there is no size
			} catch (RecordStoreException e) {
				// Size stays 0
			}finally {
				if (rs != null){
					try {
						rs.closeRecordStore();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		return size;
	}


	/**
	 * Record 1 of each store is a dictionary string of name:recordId: pairs, for example
	 * "Ann:2:Bob:3:"; saving a name already listed overwrites that record, and a new name is
	 * appended and its ID added to the dictionary.
	 */
	public void save(Record rec){
		RecordStore rs = null;
		String name = rec.getTypeName();
		name = toStoreName(name);
		System.out.println("MidpStore.save: "+name);
		// Create record to be stored
		byte[] recData = rec.encode().getBytes();
		System.out.println("Storing record of size(bytes): "+recData.length);
		try{
			// Open the RecordStore (will be created if none is available)
			rs = RecordStore.openRecordStore(name, true);
			// Number of records (could be used for finding out the first free record)
			System.out.println("Store size(no of records): "+rs.getNumRecords());
			// Start by examine the first record in the store
			// It should be a Dictionary.
			int numRecords = rs.getNumRecords();
			int recordId = 0;
			if (numRecords > 0){
				// Get the values of the first record in the RecordStore
				byte[] data = rs.getRecord(1);
				if (data==null)
					data = new byte[0];
				String value = new String(data); // fetch data part
				System.out.println("MidpStore.save: There was a dictionary available: "+value);
				// Parse dictionary
				Hashtable dictionary = new Hashtable();
				TokenReader tokens = new TokenReader(value,':');
				String token = tokens.next();
				String number = tokens.next(); // The number of a record
				while (token!=null){
					dictionary.put(token, number);
					token=tokens.next();
					number = tokens.next(); // The number of a record
				}
				// Check whether current record exist in the dictionary
				String strRecId = (String)dictionary.get(rec.getName());
				if (strRecId != null){
					// An updated of an existing record
					recordId = Integer.parseInt(strRecId);
					rs.setRecord(recordId, recData, 0, recData.length);
				}else{
					// A new record shall be added first
					System.out.println("3");
					// The data record is added before the dictionary is rewritten, so if the
					// rewrite fails the new record exists with no entry pointing to it.
					recordId = rs.addRecord(recData, 0, recData.length);
					// Update the number of "my" record in the dictionary
					StringBuffer newDictionary = new StringBuffer(value);
					newDictionary.append(rec.getName()).append(":").append(Integer.toString(recordId)).append(":");
					byte newDicData[] = new String(newDictionary).getBytes();
					// Update the dictionary record
					rs.setRecord(1, newDicData, 0, newDicData.length);
					System.out.println("4");
				}
			}else{
				// No such RecordStore or RecordStore was empty - need to create
				// dictionary first
				System.out.println("MidpStore.save: There was no dictionary available, create one");
				// First record holds the dictionary of keys and record numbers
				StringBuffer dictionary = new StringBuffer("");
				// A fresh store gets the dictionary as record 1, so the first data record is
				// assumed to get ID 2.
				int recNo = 2; // "my" record is to be the first non-dictionary one
				dictionary.append(rec.getName()).append(":").append(Integer.toString(recNo)).append(":");
				// Create record to be stored in record store
				byte[] dicData = new String(dictionary).getBytes();
				rs.addRecord(dicData, 0, dicData.length);
				// Then the actual data
				rs.addRecord(recData, 0, recData.length);
			}
		}catch (RecordStoreException exc){
			exc.printStackTrace();
		}finally {
			// Close the RecordStore
			if (rs != null){
				try {
					rs.closeRecordStore();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Removes the dictionary entry for rid, then deletes its data record; a missing store, an
	 * empty store or an unknown key changes nothing.
	 */
	public void delete(String rid, String itemName) {
		
		String name = toStoreName(itemName);
		System.out.println("MidpStore.delete: "+name+" Key: "+rid);
		RecordStore rs = null;
		try{

			// Open the RecordStore
			rs = RecordStore.openRecordStore(name, false);
			// Number of records (could be used for finding out the first free record)
			System.out.println("Store size(no of records): "+rs.getNumRecords());
			// Start by examine the first record in the store
			// It should be a Dictionary.
			int numRecords = rs.getNumRecords();
			if (numRecords > 0){
				// Get the values of the first record in the RecordStore
				byte[] data = rs.getRecord(1);
				if (data==null)
					data = new byte[0];
				String value = new String(data); // fetch data part
				System.out.println("MidpStore.delete: There was a dictionary available: "+value);
				// Parse dictionary
				Hashtable dictionary = new Hashtable();
				TokenReader tokens = new TokenReader(value,':');
				String token = tokens.next();
				String number = tokens.next(); // The number of a record
				while (token!=null){
					dictionary.put(token, number);
					token=tokens.next();
					number = tokens.next(); // The number of a record
				}
				// Check whether current record exist in the dictionary
				String strRecId = (String)dictionary.get(rid);
				if (strRecId != null){
					// Identify record and delete that entry
					int recordId = Integer.parseInt(strRecId);
					// Remove that entry from the dictionary
					tokens = new TokenReader(value,':');
					StringBuffer newDictionary = new StringBuffer();
					token = tokens.next();
					number = tokens.next();
					while (token!=null){
						// The dictionary is rebuilt without rid's pair, leaving every other pair
						// in its previous order.
						if (!token.equals(rid)){
							newDictionary.append(token).append(":").append(number).append(":");
						}
						token=tokens.next();
						number = tokens.next(); // The number of a record
					}
					// Update the dictionary with the new dictionary
					byte newDicData[] = new String(newDictionary).getBytes();
					System.out.println("MidpStore.delete: old directory: "+value);
					System.out.println("MidpStore.delete: new directory: "+new String(newDictionary));
					// Update the dictionary record
					rs.setRecord(1, newDicData, 0, newDicData.length);
					// Delete record that is to be deleted
					rs.deleteRecord(recordId);
				}else{
					// No entries in the dictionary - just return
				}
			}else{
				// No such RecordStore or RecordStore was empty - just return
			}
		}catch (RecordStoreException exc){
			exc.printStackTrace();
		}finally {
			// Close the RecordStore
			if (rs != null){
				try {
					rs.closeRecordStore();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

/**
 * Returns null when the store, the dictionary or the key is missing; otherwise the decoder is
 * chosen by store name, and a name outside the four listed still gives null.
 */
public Record load(String rid, String itemName){
		RecordStore rs = null;
		Record rec = null;
		String name = toStoreName(itemName);
		System.out.println("MidpStore.load: "+name+" Key: "+rid);
		try{
			// Open the RecordStore
			rs = RecordStore.openRecordStore(name, false);
			// Number of records (could be used for finding out the first free record)
			System.out.println("Store size(no of records): "+rs.getNumRecords());
			// Start by examine the first record in the store
			// It should be a Dictionary.
			int numRecords = rs.getNumRecords();
			if (numRecords > 0){
				// Get the values of the first record in the RecordStore
				byte[] data = rs.getRecord(1);
				if (data!=null){
					String value = new String(data); // fetch data part
					System.out.println("MidpStore.load: There was a dictionary available: "+value);
					// Parse dictionary
					Hashtable dictionary = new Hashtable();
					TokenReader tokens = new TokenReader(value,':');
					String token = tokens.next();
					String number = tokens.next(); // The number of a record
					while (token!=null){
						dictionary.put(token, number);
						token=tokens.next();
						number = tokens.next(); // The number of a record
					}
					// Check whether current record exist in the dictionary
					String strRecId = (String)dictionary.get(rid);
					if (strRecId != null){
						// Fetch the existing record and decode it by store type
						int recordId = Integer.parseInt(strRecId);
						data = rs.getRecord(recordId);
						value = new String(data);
				
						if (name.equals(".Course"))
						rec = Course.decode(value);
						if (name.equals(".Player"))
						rec = Player.decode(value);
						if (name.equals(".Round"))
						rec = Round.decode(value);
						if (name.equals(".Config"))
						rec = Config.decodeFromString(value);
						
					}else{
						// No entries in the dictionary - just return
					}
				}else{
					// Dictionary record is empty
				}
			}else{
				// No such RecordStore or RecordStore was empty - just return
			}
		}catch (RecordStoreException exc){
			exc.printStackTrace();
		}finally {
			// Close the RecordStore
			if (rs != null){
				try {
					rs.closeRecordStore();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	return rec;

	}

/**
 * Returns the dictionary keys in stored order, or null when there are none or the store cannot be
 * read.
 */
public String[] list (String itemName){

	
	RecordStore rs = null;
	String[] store = null;
	System.out.println("MidpStore.list");
	String name = toStoreName(itemName);
try {
	rs = RecordStore.openRecordStore(name, false);
	System.out.println("MidpStore.list: returned from RecordStore.openRecordStore");
	if (rs == null )
		return null;
	
	// First record holds the dictionary of keys and record numbers
	// Fetch first Record of the store
		byte dicData[] = rs.getRecord(1);
	System.out.println("MidpStore.list: returned from RecordStore.getRecord");
	if (dicData == null) {
		return null;
	}
	// Parse the dictionary keys
	String value = new String(dicData); // fetch data part
	TokenReader tokens = new TokenReader(value,':');
	Vector itemRecordIds = new Vector();
	String token = tokens.next();
	String number = tokens.next(); // The number of a record
	while (token!=null){
		itemRecordIds.addElement(token);
		token=tokens.next();
		number = tokens.next(); // The number of a record
		System.out.println("itemId: "+token);
	}
	// Copy the collected keys to an array
	store = new String[itemRecordIds.size()];
	
	if (store.length > 0){
		for (int i=0; i<itemRecordIds.size(); i++)
		store[i] = (String)itemRecordIds.elementAt(i);
	}
	else store = null;
	
}
catch(RecordStoreException exc){
	exc.printStackTrace();
}
finally {
	// Close the RecordStore
	if (rs != null){
		try {
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
return store;
}

	/**
	 * Keeps the text from the last '.' onward, dot included, so "a.b.Player" becomes ".Player"; a
	 * name without a dot passes through unchanged, since lastIndexOf then gives -1 and
	 * substring(-1) throws.
	 */
	private String toStoreName(String name){
		name = name.substring(name.lastIndexOf('.'));
		return name;
	}

}
