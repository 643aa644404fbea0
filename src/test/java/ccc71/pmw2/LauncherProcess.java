package ccc71.pmw2;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.List;

/**
 * Plays the host's part in naming the process. Android starts the launcher activity in the
 * process that the manifest names for it; Robolectric runs one process, named after the package.
 * With this shadow (through {@code @Config(shadows = LauncherProcess.class)}) the running process
 * carries the launcher activity's {@code ActivityInfo.processName}, as it would when a user starts
 * the app from the launcher.
 */
@Implements(ActivityManager.class)
public class LauncherProcess extends ShadowActivityManager {

    @Implementation
    @Override
    protected List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        List<ActivityManager.RunningAppProcessInfo> processes = super.getRunningAppProcesses();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            String name = app.getPackageManager().getActivityInfo(launch.getComponent(), 0).processName;
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) process.processName = name;
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return processes;
    }
}
