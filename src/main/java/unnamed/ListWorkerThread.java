package unnamed;

import java.util.ArrayList;

/**
 * Saves the given list through ProcessList.saveKnownNames off the calling thread.
 */
public final class ListWorkerThread extends Thread {
	public final ArrayList list;

	/**
	 * Instantiates a new List worker thread.
	 *
	 * @param list the list
	 */
	public ListWorkerThread(ArrayList list) {
		super();
		this.list = list;
	}

	@Override
	public synchronized void run() {
		super.run();
		ProcessList.saveKnownNames(list);
	}
}
