/*
 * A single-choice list setting that stores its value in the Prefs store and can be locked by a
 * pro-only flag. A locked row keeps its title and summary readable, disables its other controls
 * and ignores clicks. An unlocked click builds a ScalableDialogBuilder dialog. Reflection places
 * that builder and the finished dialog into DialogPreference's private fields, so the base list
 * handling closes and saves through this dialog. If any step throws, the stock dialog is used.
 * Values go through the Prefs editor.
 */
package lib3c.ui.settings.prefs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import ccc71.at.prefs.ProOnlyPreference;

import unnamed.AppResourceIds;
import unnamed.FileFactory;
import unnamed.Prefs;
import unnamed.ScalableDialogBuilder;

public class lib3c_list_preference extends ListPreference implements ProOnlyPreference {
    /**
     * Checked by onBindView and onClick; set only through setProOnly or directly, and false by
     * default.
     */
    public boolean proOnly = false;

    public lib3c_list_preference(Context context) {
        super(context);
    }

    public lib3c_list_preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Enables or disables v and each descendant recursively, but a child with the framework title
     * or summary id is skipped together with its subtree. The method is final, so subclasses
     * cannot change this.
     */
    @SuppressWarnings("SameParameterValue")
    public final void setTreeEnabled(View v, boolean enabled) {
        v.setEnabled(enabled);
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                int id = vg.getChildAt(i).getId();
                if (id == android.R.id.title || id == android.R.id.summary) continue;
                setTreeEnabled(vg.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Reads from Prefs when that store exists, otherwise from the base class's persisted storage,
     * so the value can still be read before Prefs is set up.
     */
    @Override
    @SuppressWarnings("deprecation")
    public String getPersistedString(String defaultReturnValue) {
        if (Prefs.getPreferences() != null) {
            return Prefs.getPreferences().getString(getKey(), defaultReturnValue);
        }
        return super.getPersistedString(defaultReturnValue);
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        // Prefs takes priority; the manager's store is only a fallback for a null result.
        SharedPreferences sp = Prefs.getPreferences();
        if (sp != null) return sp;
        return super.getSharedPreferences();
    }

    @Override
    public void onBindView(View rootView) {
        super.onBindView(rootView);

        // Both conditions must hold for the controls to be enabled.
        setTreeEnabled(rootView, isEnabled() && !proOnly);
    }

    @Override
    public void onClick() {
        // A pro-only preference swallows the click with no dialog.
        if (!proOnly) {
            try {
                // Set up dialog builder
                ScalableDialogBuilder b = FileFactory.createWaitDialog(getContext());
                b.setTitleText(getTitle());
                // Passing this for both buttons routes presses to DialogPreference's handler,
                // which remembers the button for the close callback.
                b.setPositiveButtonCompat(android.R.string.ok, this);
                b.setNegativeButtonCompat(android.R.string.cancel, this);

                // Replace DialogPreference's mBuilder with our builder
                Field f = DialogPreference.class.getDeclaredField("mBuilder");
                f.setAccessible(true);
                // Base-class code that reads mBuilder then uses this builder rather than its own.
                f.set(this, b);

                // Get dialog view
                View v = onCreateDialogView();
                if (v != null) {
                    // The dialog view is bound before it is attached, so it shows current state
                    // when the dialog appears.
                    onBindDialogView(v);
                    b.setViewCompat(v);
                }

                // Allow hooks
                onPrepareDialogBuilder(b);

                // Register for activity-destroy callbacks through the hidden method
                PreferenceManager pm = getPreferenceManager();
                Method m = pm.getClass().getDeclaredMethod("registerOnActivityDestroyListener", PreferenceManager.OnActivityDestroyListener.class);
                m.setAccessible(true);
                // Registering lets the manager call onActivityDestroy on this preference when the
                // hosting activity goes away.
                m.invoke(pm, this);

                // Create dialog
                Dialog dialog = b.buildStyledDialog(true);
                // Kept in DialogPreference's private mDialog too: picking an item dismisses that
                // one, which closes the list and stores the choice.
                Field d = DialogPreference.class.getDeclaredField("mDialog");
                d.setAccessible(true);
                d.set(this, dialog);

                // Dismissal is reported back to this preference
                dialog.setOnDismissListener(this);
            } catch (Exception e) {
                // Covers missing fields or methods, access errors and builder failures alike by
                // showing the stock dialog.
                super.onClick();
            }
        }
    }

    @Override
    @SuppressWarnings({"deprecation", "StringEquality"})
    public boolean persistString(String value) {
        if (value == getPersistedString(null)) return true;
        // apply writes asynchronously, so true is returned without waiting for the write to
        // finish.
        SharedPreferences.Editor editor = Prefs.getEditor();
        editor.putString(getKey(), value);
        editor.apply();
        return true;
    }

    public void setProOnly(boolean proOnly) {
        this.proOnly = proOnly;
        // With the flag set, the summary switches to the pro-only text, and notifyChanged triggers
        // a rebind that locks the controls.
        if (this.proOnly) setSummary(AppResourceIds.pro_version_only);
        notifyChanged();
    }
}
