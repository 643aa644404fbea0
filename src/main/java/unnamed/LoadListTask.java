package unnamed;

import android.widget.EditText;

public class LoadListTask extends TaskRunner<Void, Void, Void> {
	public final FavsAdapter adapter;
	public final EditText pathInput;
	public final EditText nameInput;
	public final boolean sdMode;
	public final boolean uriMode;
	public String [] foundPaths;
	public String [] foundNames;
	public final String oldName;
	private final String nameText;
	private final String pathText;

	/**
	 * Reload list
	 *
	 * @param adapter the adapter to reload
	 * @param oldName the name to remove
	 * @param pathInput the path to add
	 */
	public LoadListTask(FavsAdapter adapter, String oldName, boolean useUri, boolean useSD, EditText nameInput, EditText pathInput) {
		super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		this.adapter = adapter;
		this.oldName = oldName;
		this.uriMode = useUri;
		this.sdMode = useSD;
		this.nameInput = nameInput;
		this.pathInput = pathInput;
		this.nameText = nameInput.getText().toString();
		this.pathText = pathInput.getText().toString();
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

		// Removing the old name before saving makes an edit replace the entry. When both flags are
		// set, the "URI:" prefix wins over "SD:".
		favs.removeFavorite(oldName);
		favs.saveFavorite((uriMode ? "URI:" : sdMode ? "SD:" : "") + nameText, pathText);

        // read back the updated list
		this.foundNames = favs.getNames();
		this.foundPaths = favs.getPaths();
		return null;
	}

}
