/*
 * One-method contract through which callers ask an implementer to refresh.
 */
package unnamed;

public interface Refreshable {
	public void refresh();
}
