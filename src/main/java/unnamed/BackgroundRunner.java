/*
 * Saves a list on a separate thread by passing it to ProcessList.saveExcludedNames when the thread
 * runs.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Save the given list in background
 */
public final class BackgroundRunner extends Thread {
    public final ArrayList tasks;


    public BackgroundRunner(ArrayList tasks) {
        super();
        // Keeps a reference to the caller's list, not a copy.
        this.tasks = tasks;
    }
    
    @Override
    public synchronized void run() {
        super.run();
        
        ProcessList.saveExcludedNames(tasks);
    }
}
