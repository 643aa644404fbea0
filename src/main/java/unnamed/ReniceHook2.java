/*
 * Xposed hook that, after each call to the hooked method returns, hands that call's parameters to
 * the app nicer's renice method.
 */
package unnamed;

import android.annotation.SuppressLint;

import de.robv.android.xposed.XC_MethodHook;

import lib3c.controls.xposed.lib3c_app_nicer;

public class ReniceHook2 extends XC_MethodHook {
   public final lib3c_app_nicer appNicer;

   public ReniceHook2(lib3c_app_nicer appNicer) {
      this.appNicer = appNicer;
   }

   @SuppressLint("InlinedApi")
   @Override
   public void afterHookedMethod(MethodHookParam param) {
      appNicer.renice(param);
   }
}
