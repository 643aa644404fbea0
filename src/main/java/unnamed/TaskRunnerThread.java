package unnamed;

/**
 * Removes the named network share from the store in the background, then notifies about the share
 * change.
 */
public class TaskRunnerThread extends BackgroundThread {
    public final NetListAdapter owner;
    public final String name;

    public TaskRunnerThread(NetListAdapter owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void runThread() {
        new NetworkFolderStore(NetListAdapter.getContext(owner)).remove(name);
        NetListAdapter.notifyShares();
    }
}
