/*
 * Implemented by preferences that can be locked to the paid edition through setProOnly.
 */
package ccc71.at.prefs;

public interface ProOnlyPreference {
	public void setProOnly(boolean value);

}
