/*
 * An ActionEvent with one value, either a string, an Integer or a string array, chosen by the
 * constructor used; the other two fields stay null.
 */
package unnamed;

public class Parameter extends ActionEvent {
	
	/**
	 * String parameter
	 */
	public Parameter(String text) {
		this.text = text;
	}
	
	/**
	 * Integer parameter
	 */
	public Parameter(Integer number) {
		this.number = number;
	}
	
	/**
	 * String array parameter
	 */
	public Parameter(String[] strings) {
		this.strings = strings;
	}

	public Integer number;
	public String text;
	public String[] strings;
	
}
