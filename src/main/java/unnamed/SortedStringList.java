/*
 * Keeps strings sorted case-insensitively by insertion sort: each new string goes in front of the
 * first stored string that compares greater after both are lower-cased. Strings that are equal
 * ignoring case stay in the order they were added. toArray returns the list in that order.
 */
package unnamed;

import java.util.Vector;

public class SortedStringList {

	private Vector items;
	
	public SortedStringList() {
		items = new Vector();
	}
	
	public SortedStringList(String[] items) {
		this();
		addAll(items);
	}
	
	public void addAll(String[] items) {
		for(int i=0; i<items.length; i++) {
			addSorted(items[i]);
		}
	}
	
	/**
	 * Scans from the start, so adding n items costs O(n²) comparisons. For example, adding "b",
	 * "A", "a" gives [A, a, b]: "a" ties with "A", so it goes in front of "b" and not in front of
	 * "A".
	 */
	public void addSorted(String item) {
        for(int i=0; i<items.size(); i++) {
        	if(((String)items.elementAt(i)).toLowerCase().compareTo(item.toLowerCase()) > 0) {
    			items.insertElementAt(item, i);
        		return;
        	}
        }
        items.addElement(item);
	}
	
	public String[] toArray() {
		String[] array = new String[items.size()];
		for(int i=0; i<array.length; i++) {
			array[i] = (String)items.elementAt(i);
		}
		return array;
	}
	
}
