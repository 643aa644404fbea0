package unnamed;

import java.util.ArrayList;

/**
 * Saves the given list through ProcessList.saveExcludedNames off the calling thread.
 */
public final class ExcludedListWorkerThread extends Thread {
	public final ArrayList<String> list;

	/**
	 * Instantiates a new excluded list worker thread.
	 *
	 * @param list the list
	 */
	public ExcludedListWorkerThread(ArrayList<String> list) {
		super();
		this.list = list;
	}

	@Override
	public synchronized void run() {
		super.run();
		ProcessList.saveExcludedNames(list);
	}
}
