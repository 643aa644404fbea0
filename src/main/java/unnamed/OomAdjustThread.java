package unnamed;

import lib3c.controls.xposed.lib3c_xposed_service;
import lib3c.lib3c_2;

public class OomAdjustThread extends BackgroundThread {
    private final int pid;

    /**
     * Constructor
     * @param service the Xposed service
     * @param pid the process whose OOM adjustment is set
     */
    public OomAdjustThread(lib3c_xposed_service service, int pid) {
        // The thread starts in the superclass constructor, so the pid goes in as the payload;
        // running the thread writes to that process's oom_adj file.
        super(Integer.valueOf(pid));
        this.pid = pid;
    }

    @Override
    public void runThread() {
        // -17 exempts the process from the OOM killer
        lib3c_2.writeToFile("-17", "/proc/" + payload + "/oom_adj", true);
    }
}
