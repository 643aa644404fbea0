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

import unnamed.AppKeepAliveHook;
import unnamed.AppKeepAliveStartHook;
import unnamed.CommonUtils2;
import unnamed.ReniceHook;

/**
 * Interface to hook classes and implement keep alive on a package
 */
public class lib3c_app_keep_alive implements ilib3c_hook_interface {
    // Match flag
    public boolean matched;

    /**
     * Find if we need to force keep alive on a package
     *
     * @param file the configuration file
     * @param package_name the package name
     *
     * @return true if package must be kept alive, false if not
     */
    private boolean checkPackageKeepAlive(File file, String package_name) {
        String[] lines = lib3c_xposed_helper.readConfig(file);
        for (String line : lines) {
            if (line.startsWith(package_name)) {
                XposedBridge.log(CommonUtils2.concat("Keep-alive package ", package_name));
                matched = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isRequired(String config_dir, String packageName) {
        File file = new File(config_dir);
        return file.exists() && checkPackageKeepAlive(file, packageName);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void sendKeepAlive(XC_MethodHook.MethodHookParam param) {
        // get the application context to send the broadcast
        Context context;
        if (param.thisObject instanceof Activity) context = ((Activity) param.thisObject).getApplicationContext();
        else context = ((Application) param.thisObject).getApplicationContext();

        // Now ask to keep our application alive (the receiver's keep-alive takes no priority)
        Intent broadcast = new Intent("lib3c.keep_alive.package");
        broadcast.setClassName("ccc71.tm", lib3c_xposed_receiver.class.getName());
        broadcast.setAction("lib3c.keep_alive.package");
        broadcast.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        broadcast.putExtra("ccc71.at.pid", Process.myPid());
        XposedBridge.log("Sending keep-alive broadcast for package pid " + Process.myPid());
        context.sendBroadcast(broadcast);
    }

    @Override
    public Set<XC_MethodHook.Unhook> hook() {
        Set<XC_MethodHook.Unhook> unhooks = XposedBridge.hookAllMethods(Application.class, "onCreate", new ReniceHook(this));
        unhooks.addAll(XposedBridge.hookAllMethods(Activity.class, "onStart", new AppKeepAliveStartHook(this)));
        unhooks.addAll(XposedBridge.hookAllMethods(Activity.class, "onStop", new AppKeepAliveHook(this)));
        return unhooks;
    }

    @Override
    public void unhook() {
    }

    @Override
    public boolean rehook() { return false;}
}
