/*
 * Binds per-activity setup hooks. The primary hook turns the two force-stop components on or off
 * depending on root, then prepares preferences. The secondary hook refreshes preferences and
 * starts a purchase check once each time the preferences table has just been created. Neither
 * getter reports a class, since both return null.
 */
package lib3c.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import lib3c.lib3c_2;
import lib3c.service.auto_kill.lib3c_force_stop_accessibility;
import lib3c.service.auto_kill.lib3c_force_stop_service;

import unnamed.BaseActivity3;
import unnamed.ClassBinding;
import unnamed.PreferencesDatabase;
import unnamed.Prefs;
import unnamed.ProVersionTask;

public class lib3c_activities implements ClassBinding {
    @Override
    public void setPrimaryClass(BaseActivity3 activity) {
        // Get app context
        Context ctx = activity.getApplicationContext();
        
        // Disable or enable the force-stop components
        if (lib3c_2.ensureRoot()) {
            PackageManager pm = ctx.getPackageManager();
            ComponentName cn = new ComponentName(ctx, lib3c_force_stop_accessibility.class);
            // With root, each component is disabled only when its state is 0 (default) or 1
            // (enabled). States above 1 are the disabled variants and are left as they are, so no
            // redundant write happens.
            if (pm.getComponentEnabledSetting(cn) <= PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
                pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    
            cn = new ComponentName(ctx, lib3c_force_stop_service.class);
            if (pm.getComponentEnabledSetting(cn) <= PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
                pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        } else {
            PackageManager pm = ctx.getPackageManager();
            ComponentName cn = new ComponentName(ctx, lib3c_force_stop_accessibility.class);
            // Without root the reverse holds: only a state above enabled, such as 2 (disabled), is
            // switched back to enabled. DONT_KILL_APP keeps the app process running through the
            // change.
            if (pm.getComponentEnabledSetting(cn) > PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
                pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    
            cn = new ComponentName(ctx, lib3c_force_stop_service.class);
            if (pm.getComponentEnabledSetting(cn) > PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
                pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
        
        Prefs.prepare(ctx, "widgets.zip");
    }

    @Override
    public void setSecondaryClass(BaseActivity3 activity) {
        Prefs.refresh();
        
        if (PreferencesDatabase.tableCreated && activity instanceof Activity) {
            // The flag is cleared before the task starts, so later calls do not launch the check
            // again until the flag is set anew.
            PreferencesDatabase.tableCreated = false;
            
            // Get app context
            Activity a = (Activity) activity;
            Context ctx = a.getApplicationContext();
            
            ProVersionTask purchaseChecker = new ProVersionTask(ctx, a);
            purchaseChecker.executeUI();
        }
    }

    @Override
    public Class<?> getPrimaryClass() {
        return null;
    }

    @Override
    public Class<?> getSecondaryClass() {
        return null;
    }
}
