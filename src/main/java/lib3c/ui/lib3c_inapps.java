/*
 * Supplies the in-app product identifiers. getProductIds lists all seven, and each key getter
 * returns one of those same strings, so renaming an id means changing both places. The none and
 * unused keys are null, and donations are reported as disabled.
 */
package lib3c.ui;

import unnamed.AppInfo;

public class lib3c_inapps implements AppInfo {
    @Override
    public String[] getProductIds() {
        // These strings are the product ids themselves, so each one must match its key getter
        // below exactly, character for character.
        return new String[] {
            "remove_ads_id",
            "advanced_theming",
            "full_recording",
            "auto_kill",
            "enable_basic_monitoring",
            "add_shorcut",
            "pro_widgets"
        };
    }

    @Override
    public String getAdvancedThemingKey() {
        return "advanced_theming";
    }

    @Override
    public boolean isDonationEnabled() {
        return false;
    }

    @Override
    public String getBasicMonitoringKey() {
        return "enable_basic_monitoring";
    }

    @Override
    public String getShortcutKey() {
        return "add_shorcut";
    }

    @Override
    public String getNoneKey() {
        return null;
    }

    @Override
    public String getFullRecordingKey() {
        return "full_recording";
    }

    @Override
    public String getProWidgetsKey() {
        return "pro_widgets";
    }

    @Override
    public String getUnusedKey() {
        return null;
    }

    @Override
    public String getAutoKillKey() {
        return "auto_kill";
    }
}
