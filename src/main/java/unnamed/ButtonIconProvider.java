package unnamed;

/**
 * A screen that has a help page.
 */
public interface ButtonIconProvider {
	/**
	 * @return the address of the help page for this screen
	 */
	String getHelpUrl();
}
