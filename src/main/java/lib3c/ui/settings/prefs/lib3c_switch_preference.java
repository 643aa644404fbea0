/*
 * A two-state setting drawn with a custom switch widget and stored in the Prefs store. Binding
 * caches the row view and its switch, and getView reuses that cached row instead of inflating a
 * new one. Flipping the switch updates the checked state, then asks the registered change
 * listener, which may veto the change and restore the old value. Clicking anywhere on the row goes
 * through the normal click path. A pro-only flag disables the row's controls, apart from title and
 * summary, and blocks clicks.
 */
package lib3c.ui.settings.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lib3c.ui.widgets.lib3c_switch_button;

import ccc71.at.prefs.ProOnlyPreference;

import unnamed.AppResourceIds;
import unnamed.LayoutIds2;
import unnamed.Prefs;
import unnamed.ViewIds2;

public class lib3c_switch_preference extends CheckBoxPreference implements ProOnlyPreference, View.OnClickListener, lib3c_switch_button.OnSwitchChangeListener {
    public boolean proOnly = false;
    /**
     * Row view cached by onBindView and reused by getView; null until the first bind.
     */
    public View rootView = null;
    /**
     * Found by id in the bound row; setChecked and setEnabled update it only when it is non-null.
     */
    public lib3c_switch_button switchButton = null;
    /**
     * Kept here because onSwitchChanged must consult the listener itself.
     */
    public Preference.OnPreferenceChangeListener changeListener = null;

    public lib3c_switch_preference(Context context) {
        super(context, null);
        // The widget area of the row shows the switch layout in place of the default checkbox.
        setWidgetLayoutResource(LayoutIds2.at_switch_prefs);
    }

    public lib3c_switch_preference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(LayoutIds2.at_switch_prefs);
    }
    
    /**
     * Unlike the sibling classes, v itself is left as it is and only descendants change. Title and
     * summary children are skipped entirely. A switch button is enabled or disabled but not
     * descended into.
     */
    @SuppressWarnings({"SameParameterValue"})
    public final void setTreeEnabled(View v, boolean enabled) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                v = vg.getChildAt(i);
                int id = v.getId();
                if (id == android.R.id.title || id == android.R.id.summary) continue;
                v.setEnabled(enabled);
                if (v instanceof lib3c_switch_button) continue;
                setTreeEnabled(v, enabled);
            }
        }
    }

    /**
     * Reads the boolean straight from Prefs under this key.
     */
    @Override
    public boolean getPersistedBoolean(boolean defaultReturnValue) {
        return Prefs.getPreferences().getBoolean(getKey(), defaultReturnValue);
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        // A null Prefs store falls back to the manager's store.
        SharedPreferences sp = Prefs.getPreferences();
        if (sp != null) return sp;
        return super.getSharedPreferences();
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // Once a row has been bound, it is refreshed in place: summary by checked state, title,
        // and switch.
        if (rootView != null) {
            ((TextView) rootView.findViewById(android.R.id.summary)).setText(isChecked() ? getSummaryOn() : getSummaryOff());
            ((TextView) rootView.findViewById(android.R.id.title)).setText(getTitle());
            if (switchButton == null) switchButton = rootView.findViewById(ViewIds2.switch_pref);
            // The listener is detached while the switch is set, so this refresh does not reach
            // onSwitchChanged as a user change.
            switchButton.setOnCheckedChangeListener(null);
            switchButton.setChecked(isChecked());
            switchButton.setOnCheckedChangeListener(this);
            return rootView;
        }

        // With no cached row, the base class builds and binds a new one, and that bind fills
        // rootView.
        View view = super.getView(null, parent);

        return view;
    }

    @Override
    public void onBindView(View rootView) {
        // Failures of the base binding are ignored
        try {
            // rootView is stored before the base binding, so it stays cached even if that binding
            // throws.
            this.rootView = rootView;
            super.onBindView(rootView);
        } catch (Throwable ignore) {
        }

        // The id is looked up again on every bind, because the row view may be a different one.
        switchButton = rootView.findViewById(ViewIds2.switch_pref);
        if (switchButton != null) {
            switchButton.setTextOnOff(getContext().getString(AppResourceIds.text_on), getContext().getString(AppResourceIds.text_off));
            switchButton.setChecked(isChecked());
            switchButton.setOnCheckedChangeListener(this);
        }
        // A tap anywhere on the row reaches onClick(View) and so follows the same pro-only rule.
        rootView.setOnClickListener(this);

        // Allow a multiline title
        TextView title = rootView.findViewById(android.R.id.title);
        //noinspection ConstantConditions
        if (title != null) {
            // Lets a long title wrap to two lines instead of being cut off.
            title.setMaxLines(2);
            title.setSingleLine(false);
        }
        TextView summary = rootView.findViewById(android.R.id.summary);
        //noinspection ConstantConditions
        if (summary != null) {
            summary.setMaxLines(4);
        }

        // Applied last, so it overrides the enabled states set above.
        setTreeEnabled(rootView, isEnabled() && !proOnly);
    }

    @Override
    public void onClick() {
        // Clicks on a locked row are dropped.
        if (!proOnly) super.onClick();
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean persistBoolean(boolean value) {
        // Reading with !value as the default makes a missing key look different from value. With
        // value true and no key, false comes back and true is written; with true already stored,
        // the write is skipped.
        if (value == getPersistedBoolean(!value)) return true;
        SharedPreferences.Editor editor = Prefs.getEditor();
        editor.putBoolean(getKey(), value);
        editor.apply();
        return true;
    }

    @Override
    public void setChecked(boolean checked) {
        // The switch follows every change of state, including a revert in onSwitchChanged.
        super.setChecked(checked);
        if (switchButton != null) {
            switchButton.setChecked(checked);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (switchButton != null) {
            switchButton.setEnabled(enabled);
        }
        if (rootView != null) {
            // The row itself also respects the lock, but title and summary follow only the enabled
            // flag.
            rootView.setEnabled(enabled && !proOnly);
            View v = rootView.findViewById(android.R.id.summary);
            if (v != null) v.setEnabled(enabled);
            v = rootView.findViewById(android.R.id.title);
            if (v != null) v.setEnabled(enabled);
        }
    }

    @Override
    public void setOnPreferenceChangeListener(Preference.OnPreferenceChangeListener onPreferenceChangeListener) {
        super.setOnPreferenceChangeListener(onPreferenceChangeListener);
        // Stored after the base call so onSwitchChanged can ask the same listener.
        changeListener = onPreferenceChangeListener;
    }

    public void setProOnly(boolean proOnly) {
        this.proOnly = proOnly;
        if (this.proOnly) {
            // Both texts are set because the displayed summary depends on the checked state.
            setSummaryOn(AppResourceIds.pro_version_only);
            setSummaryOff(AppResourceIds.pro_version_only);
        }
        notifyChanged();
    }

    @Override
    public void onClick(View v) {
        onClick();
    }

    /**
     * If the state is already equal, nothing happens, which also ends any nested call caused by
     * setChecked updating the switch. For example, the state is false and the switch turns on: it
     * is set to true, and if the listener returns false it is set back to false.
     */
    @Override
    public void onSwitchChanged(lib3c_switch_button view, boolean isChecked) {
        boolean old = isChecked();
        if (isChecked() != isChecked) {
            setChecked(isChecked);
            // Revert when the listener rejects the change
            if (changeListener != null && !changeListener.onPreferenceChange(this, isChecked)) {
                setChecked(old);
            }
        }
    }
}
