package unnamed;

/**
 * Convenience class to run in background, reporting any crash
 *
 */
public abstract class BackgroundThread extends Thread {
	public Object payload = null;
	
	/**
	 * Constructor for a low priority thread
	 */
	public BackgroundThread() {
		this(Thread.MIN_PRIORITY, null);
	}

	/**
	 * Constructor for a low priority thread with payload
	 * @param payload any object to carry as extra
	 */
	public BackgroundThread(Object payload) {
		this(Thread.MIN_PRIORITY, payload);
	}

	/**
	 * Constructor for a thread with a specific priority
	 * @param priority requested thread priority
	 */
	public BackgroundThread(int priority) {
		this(priority, null);
	}

	/**
	 * Constructor for a thread with a specific priority with payload
	 * @param priority requested thread priority
	 * @param payload any object to carry as extra
	 */
	public BackgroundThread(int priority, Object payload) {
		this.payload = payload;
		
		setPriority(priority);
		
		// The thread starts here, inside the superclass constructor, before any subclass
		// constructor body runs.
		start();
	}
	
	@Override
	public void run() {
		try {
			// Any Throwable is logged through AppUtils.logCrash and the thread then ends without
			// rethrowing.
			runThread();
		}
		catch (Throwable ex) {
			// something unexpected happened
			AppUtils.logCrash(ex, true);
		}
	}
	
	/**
	 * Do the actual work
	 */
	public abstract void runThread();
}
