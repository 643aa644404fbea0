/*
 * A plain settings row that can be locked by a pro-only flag. Binding enables its controls only
 * when the preference is enabled and unlocked, and a locked row ignores clicks. Its shared
 * preferences come from Prefs, falling back to the manager's store.
 */
package lib3c.ui.settings.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import ccc71.at.prefs.ProOnlyPreference;

import unnamed.AppResourceIds;
import unnamed.Prefs;

public class lib3c_preference extends Preference implements ProOnlyPreference {
    public boolean proOnly = false;

    public lib3c_preference(Context context) {
        super(context);
    }

    public lib3c_preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Recursive enable or disable; children with the framework title or summary id are skipped, so
     * those texts stay readable. The child count is read once before the loop.
     */
    @SuppressWarnings("SameParameterValue")
    public void setTreeEnabled(View v, boolean enabled) {
        v.setEnabled(enabled);
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int children = vg.getChildCount();
            for (int i = 0; i < children; i++) {
                int id = vg.getChildAt(i).getId();
                if (id == android.R.id.title || id == android.R.id.summary) continue;
                setTreeEnabled(vg.getChildAt(i), enabled);
            }
        }
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        // A null result from Prefs falls back to the manager's store.
        SharedPreferences sp = Prefs.getPreferences();
        if (sp != null) return sp;
        return super.getSharedPreferences();
    }

    @Override
    public void onBindView(View rootView) {
        super.onBindView(rootView);

        setTreeEnabled(rootView, isEnabled() && !proOnly);
    }

    @Override
    public void onClick() {
        // Only an unlocked row passes the click on to the base class.
        if (!proOnly) super.onClick();
    }

    public void setProOnly(boolean proOnly) {
        this.proOnly = proOnly;
        // notifyChanged forces a rebind, so the lock takes effect on screen.
        if (this.proOnly) setSummary(AppResourceIds.pro_version_only);
        notifyChanged();
    }
}
