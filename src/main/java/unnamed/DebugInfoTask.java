package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import lib3c.ui.settings.fragments.lib3c_help_fragment;

/**
 * Starts recording the system log into the debug file, for a support request to attach. The
 * recording runs in FileFactory.currentShell until SupportRequestTask ends it.
 */
public class DebugInfoTask extends BackgroundThread {

    public DebugInfoTask(lib3c_help_fragment fragment) {
        // The context is the payload, so it is set before the thread starts.
        super(Thread.MIN_PRIORITY, fragment.getActivity().getApplicationContext());
    }

    public static String getDebugFile(Context context) {
        return Prefs.getDataDir(context) + "/debug.txt";
    }

    @Override
    public void runThread() {
        Context context = (Context) payload;
        String path = getDebugFile(context);
        File parent = new File(path).getParentFile();
        if (parent != null)
            parent.mkdirs();
        try {
            FileFactory.currentShell = FileFactory.execShell(AppUtils.findBinary("logcat") + " -v time -f " + path);
        } catch (IOException e) {
            Log.e("3c.ui.settings", "Failed to start the debug log", e);
        }
    }
}
