package unnamed;

/**
 * A background thread for removing an entry from Favs
 *
 */
public class ScriptRunnerThread extends BackgroundThread {
	public final FavsAdapter owner;

	public final String target;

	public ScriptRunnerThread(FavsAdapter owner, String target) {
		super();
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void runThread() {
		// Runs at minimum priority through the default constructor; crashes are logged by
		// BackgroundThread.
		FavoritesStore store = new FavoritesStore(FavsAdapter.getActivity(owner));
		store.removeFavorite(target);
	}

}
