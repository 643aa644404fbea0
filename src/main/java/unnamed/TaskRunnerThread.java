package unnamed;

/**
 * Removes the named network share from the store in the background, then notifies about the share
 * change.
 */
public class TaskRunnerThread extends BackgroundThread {
    public final NetListAdapter owner;
    public final String name;

    public TaskRunnerThread(NetListAdapter owner, String name) {
        // Also handed over as the payload: the thread starts before this constructor's body runs.
        super(new Object[] { owner, name });
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void runThread() {
        new NetworkFolderStore(NetListAdapter.getContext((NetListAdapter) ((Object[]) payload)[0])).remove((String) ((Object[]) payload)[1]);
        NetListAdapter.notifyShares();
    }
}
