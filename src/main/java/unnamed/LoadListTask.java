package unnamed;

import android.widget.EditText;

public class LoadListTask extends TaskRunner<Void, Void, Void> {
	public final FavsAdapter adapter;
	public final EditText commandInput;
	public final EditText pathInput;
	public final boolean sdMode;
	public final boolean uriMode;
	public String [] foundPaths;
	public String [] foundNames;
	public final String path;
	private final String pathText;
	private final String commandText;

	/**
	 * Reload list
	 *
	 * @param adapter the adapter to reload
	 * @param path the path to remove
	 * @param command the command to add
	 */
	public LoadListTask(FavsAdapter adapter, String path, boolean useUri, boolean useSD, EditText input, EditText command) {
		super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		this.adapter = adapter;
		this.path = path;
		this.uriMode = useUri;
		this.sdMode = useSD;
		this.pathInput = input;
		this.commandInput = command;
		this.pathText = input.getText().toString();
		this.commandText = command.getText().toString();
	}

	@Override
	public void onPostExecute(Void result) {
		// Runs after doInBackground. Both arrays are swapped in before the notify so the list
		// redraws from one consistent pair.
		FavsAdapter.getFavs(adapter).names = this.foundNames;
		FavsAdapter.getFavs(adapter).paths = this.foundPaths;
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public Void doInBackground(Void... params) {
		FavoritesStore favs;

		// initialize favorites
		favs = new FavoritesStore(FavsAdapter.getActivity(this.adapter));
		favs.loadFavorites();

		// Removing the old path before saving makes an edit replace the entry. When both flags are
		// set, the "URI:" prefix wins over "SD:".
		favs.removeFavorite(path);
		favs.saveFavorite((uriMode ? "URI:" : sdMode ? "SD:" : "") + pathText, commandText);

        // read back the updated list
		this.foundNames = favs.getNames();
		this.foundPaths = favs.getPaths();
		return null;
	}

}
