/*
 * Holds the shell prefix for package-manager commands, chosen once by SDK level. Above Android 8.1
 * it is "cmd package "; otherwise it is Pm run through app_process with pm.jar on the classpath.
 */
package unnamed;

import android.os.Build;

public class PackageManagerCommands
{
   /* command prefix */
   public static final String commandPrefix = (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) ? "cmd package " : "export CLASSPATH=/system/framework/pm.jar\napp_process /system/bin com.android.commands.pm.Pm ";

   static {
      String[] commands = {
              "reboot",
              "airplane",
              "btd",
              "is_notif",
              "set_notif",
              "package",
              "package_verify",
              "spl",
              "jarwifi"
      };
   }
}
