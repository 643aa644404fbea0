package unnamed;

import android.content.Context;

/**
 * Removes a saved network folder in the background; the thread starts as soon as it is built.
 */
public class RemoveNetFolderTask extends BackgroundThread {

	public RemoveNetFolderTask(NetListAdapter owner, String name) {
		// The thread starts in the superclass constructor, so its data goes in as the payload.
		super(new Object[] { NetListAdapter.getContext(owner), name });
	}

	@Override
	public void runThread() {
		Object[] data = (Object[]) payload;
		NetworkFolderStore store = new NetworkFolderStore((Context) data[0]);
		store.remove((String) data[1]);
		store.release();
		NetListAdapter.notifyShares();
	}
}
