/*
 * Decides from a config file whether the loaded package should be reniced, and if so installs
 * hooks that let it ask another app to change its priority. isRequired must run first: it reads
 * the file and stores the matched priority, which renice later sends in its broadcast. hook passes
 * this object to hook objects on Application.onCreate, Activity.onStart and Activity.onStop and
 * returns all their unhooks in one set.
 */
package lib3c.controls.xposed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;

import java.io.File;
import java.util.Set;

import unnamed.AppNicerHook;
import unnamed.NiceHook;
import unnamed.ReniceHook2;

/**
 * Interface to hook classes and implement renice of a package
 */
public class lib3c_app_nicer implements ilib3c_hook_interface {
    // Match priority
    public int priority;

    /**
     * Find if a package should be reniced
     *
     * @param file the configuration file
     * @param package_name the package name
     *
     * @return true if package needs renice, false if not
     */
    private boolean checkPackageNice(File file, String package_name) {
        String[] lines = lib3c_xposed_helper.readConfig(file);
        // Lines hold the package, with any ':' turned into '/', then ':' and the priority; for
        // "com.app:svc" the key is "com.app/svc:", and line "com.app/svc:-5" gives fill "-5" and
        // priority -5.
        String match = package_name.replace(":", "/") + ":";
        for (String line : lines) {
            if (line.startsWith(match)) {
                String fill = line.substring(match.length());
                XposedBridge.log("Renice package " + package_name + " to " + fill);
                // A remainder that is not an integer throws NumberFormatException here; the first
                // matching line wins.
                priority = Integer.parseInt(fill);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isRequired(String config_dir, String packageName) {
        File file = new File(config_dir);
        // A missing file short-circuits to false without being read.
        return file.exists() && checkPackageNice(file, packageName);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void renice(XC_MethodHook.MethodHookParam param) {
        // get the application context to renice myself
        Context context;
        // Any hooked object that is not an Activity is cast to Application.
        if (param.thisObject instanceof Activity) context = ((Activity) param.thisObject).getApplicationContext();
        else context = ((Application) param.thisObject).getApplicationContext();

        // Now renice our application to requested level
        Intent broadcast = new Intent("lib3c.renice.package");
        // The explicit class name sends the broadcast only to that receiver class in that package.
        broadcast.setClassName("ccc71.tm", lib3c_xposed_receiver.class.getName());
        broadcast.setAction("lib3c.renice.package");
        broadcast.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        broadcast.putExtra("lib3c.priority", priority);
        broadcast.putExtra("ccc71.at.pid", Process.myPid());
        XposedBridge.log("Sending renice broadcast for package pid " + Process.myPid() + " prio " + priority);
        context.sendBroadcast(broadcast);
    }

    @Override
    public Set<XC_MethodHook.Unhook> hook() {
        Set<XC_MethodHook.Unhook> unhooks = XposedBridge.hookAllMethods(Application.class, "onCreate", new AppNicerHook(this));
        unhooks.addAll(XposedBridge.hookAllMethods(Activity.class, "onStart", new ReniceHook2(this)));
        unhooks.addAll(XposedBridge.hookAllMethods(Activity.class, "onStop", new NiceHook(this)));
        return unhooks;
    }

    @Override
    public boolean rehook() {
        return false;
    }

    @Override
    public void unhook() {
    }
}
