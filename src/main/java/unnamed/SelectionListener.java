package unnamed;

/**
 * Told which network folder was picked from the list.
 */
public interface SelectionListener {
	/**
	 * @param config the connection of the picked folder
	 */
	void onSelected(ConnectionConfig config);
}
