package unnamed;

/**
 * A background thread for removing an entry from Favs
 *
 */
public class ScriptRunnerThread extends BackgroundThread {
	public final FavsAdapter owner;

	public final String target;

	public ScriptRunnerThread(FavsAdapter owner, String target) {
		// Also handed over as the payload: the thread starts before this constructor's body runs.
		super(new Object[] { owner, target });
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void runThread() {
		// Runs at minimum priority through the default constructor; crashes are logged by
		// BackgroundThread.
		FavoritesStore store = new FavoritesStore(FavsAdapter.getActivity((FavsAdapter) ((Object[]) payload)[0]));
		store.removeFavorite((String) ((Object[]) payload)[1]);
	}

}
