package unnamed;

import android.app.Activity;

/**
 * An async task that loads the favorites and shows them in a dialog
 */
public final class FavoritesDialogTask extends TaskRunner<Void, Void, Void> {
	public final Activity activity;
    public final FavoriteCallback callback;
    public FavsAdapter.FavsData data = new FavsAdapter.FavsData();

	/**
	 * Constructor
	 * @param activity the current activity
     * @param callback the callback to call when a favorite is chosen
	 */
	public FavoritesDialogTask(final Activity activity, FavoriteCallback callback) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.activity = activity;
        this.callback = callback;
	}

	@Override
	public Void doInBackground(Void... params) {
	    // The store is closed only after both arrays have been read.
	    FavoritesStore store = new FavoritesStore(activity);
        data.names = store.getNames();
        data.paths = store.getPaths();
        store.release();
		return null;
	}

	@Override
	public void onPostExecute(Void result) {
        // The dialog is built in onPostExecute because it touches the activity's UI.
        ScalableDialogBuilder builder = FileFactory.createWaitDialog(activity);
        builder.setCancelableCompat(true);
        builder.setTitleCompat(StringResources.text_favs);
        FavsAdapter adapter = new FavsAdapter(activity, data);
        builder.setAdapterCompat(adapter, (dialog, which) -> {
            dialog.dismiss();
            // The row position is shifted down by one before indexing paths, so row 1 maps to
            // paths[0].
            if (callback != null) callback.onFavoriteSelected(data.paths[which -1]);
        });
        builder.setRatio(0.75f);
        builder.show();
    }
}
