package lib3c.controls.xposed;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Plays the Xposed framework's part, under Robolectric: it loads the module's entries for a few
 * packages as the framework does when each package's process starts, and the stand-in bridge
 * prints the hooks the module sets. The device's data folder is one of the run's own. Not a test:
 * it asserts nothing (run it with `mvn -B -ntp -q test -Dtest=XposedExample`).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = XposedModuleTest.DeviceData.class)
public class XposedExample {

    @Test
    public void run() throws Exception {
        // the nice list in com.example.app's folder, as the app writes it there on a rooted device
        XposedModuleTest.writeNiceList("com.example.app", "com.example.app:10\n");

        for (String pkg : new String[] {"com.example.app", "com.unlisted.app", "ccc71.tm"}) {
            for (String entry : new String[] {"lib3c.controls.xposed.lib3c_apps", "lib3c.controls.xposed.lib3c_xposed_enabled"}) {
                System.out.println("Framework: " + entry + " for " + pkg);
                // each package runs in a process of its own, with the module's classes loaded anew
                lib3c_apps.hookedPackage = null;
                lib3c_apps.hooks.clear();
                IXposedHookLoadPackage module = (IXposedHookLoadPackage) Class.forName(entry).getDeclaredConstructor().newInstance();
                XC_LoadPackage.LoadPackageParam param = new XC_LoadPackage.LoadPackageParam();
                param.packageName = pkg;
                param.processName = pkg;
                param.classLoader = XposedExample.class.getClassLoader();
                module.handleLoadPackage(param);
                if (lib3c_apps.configObserver != null) lib3c_apps.configObserver.stopWatching();
                lib3c_apps.configObserver = null;
            }
        }
    }
}
