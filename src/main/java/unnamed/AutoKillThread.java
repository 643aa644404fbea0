package unnamed;

import android.content.Context;

import lib3c.app.task_manager.auto_kill_receiver;
import lib3c.service.auto_kill.lib3c_auto_kill_service;

public class AutoKillThread extends BackgroundThread {
    public final Context context;

    public AutoKillThread(auto_kill_receiver aauto_kill_receiver, int priority, Context ctx) {
        // The thread starts in the superclass constructor, so its data goes in as the payload.
        super(priority, ctx);
        
        context = ctx;
    }
    
    @Override
    public void runThread() {
        final Context context = (Context) payload;
        // Whether the auto-kill method is enabled is read again on every run, so setting changes
        // apply to the next pass.
        lib3c_auto_kill_service.collectAndKillProcesses(context, FileFactory.isAutoKillMethodEnabled(context));
    }
}
