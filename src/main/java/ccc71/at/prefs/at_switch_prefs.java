/*
 * A CheckBoxPreference drawn with the app's on/off switch widget and optionally locked to the paid
 * edition. The switch and the checked state are kept in step both ways: setChecked pushes changes
 * to the switch, and onCheckedChanged pushes switch moves back and notifies the listener saved in
 * changeListener2. Values are read and written through the shared store from at_settings, with the
 * platform store used only when that store is unavailable. getView reuses the last bound row view
 * when there is one.
 */
package ccc71.at.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ccc71.archive.ByteUtils;
import ccc71.pmw2.pro.R;
import ccc71.utils.widgets.OnSwitchCheckedListener;
import ccc71.utils.widgets.ccc71_switch_button;

public class at_switch_prefs extends CheckBoxPreference implements View.OnClickListener, ProOnlyPreference, OnSwitchCheckedListener{
	/**
	 * The switch found in the bound row; null until onBindView finds it.
	 */
	private ccc71_switch_button sw = null;
	/**
	 * The last bound row view; getView returns it again instead of creating a new row.
	 */
	private View view = null;
	/**
	 * Copy of the change listener, kept so onCheckedChanged can call it directly.
	 */
	private Preference.OnPreferenceChangeListener changeListener2 = null;
	protected boolean proOnly = false;

	public at_switch_prefs(Context context) {
        this(context, null);
    }

    public at_switch_prefs(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	// Puts the switch layout into the widget area, where onBindView looks it up by
    	// R.id.switch_pref.
    	setWidgetLayoutResource(R.layout.at_switch_prefs);
    }
	
	@Override
	protected boolean persistBoolean(boolean value) {
		// The default passed is the opposite of value, so a missing key always compares as
		// different and is written; for example, true with no stored key reads false and is saved.
		if (value != getPersistedBoolean(!value)) {
			SharedPreferences.Editor ed = at_settings.getEditor(getContext());
			if (ed != null) {
				ed.putBoolean(getKey(), value);
				// apply() updates memory at once and writes to disk in the background.
				ed.apply();
			} else 
				return super.persistBoolean(value);
		}
		// Also returns true when the stored value already matched.
		return true;
	}
	
	@Override
	protected boolean getPersistedBoolean(boolean defaultReturnValue) {
		at_settings.initialize(getContext());
		if (at_settings.prefs != null) {
			return at_settings.prefs.getBoolean(getKey(), defaultReturnValue);
		}
		return super.getPersistedBoolean(defaultReturnValue);
	}

	@Override
	public SharedPreferences getSharedPreferences() {
		at_settings.initialize(getContext());
		if (at_settings.prefs != null)
			return at_settings.prefs;
		return super.getSharedPreferences();
	}

	@Override
	protected void onBindView(View view) {
		this.view = view;
		try {
			// Errors from the platform binding are swallowed so the switch and text setup below
			// still run.
			super.onBindView(view);
		} catch (Throwable e) {
			
		}
		sw = (ccc71_switch_button) view.findViewById(R.id.switch_pref);
		if (sw != null) {
			sw.setTextOnOff(getContext().getString(R.string.text_on), getContext().getString(R.string.text_off));
			// The switch starts from the preference's current checked state.
			sw.setChecked(isChecked());
			sw.setOnCheckedChangeListener(this);
		}
		// A click anywhere on the row goes to onClick(View), which runs the preference click.
		view.setOnClickListener(this);
		TextView tv = (TextView) view.findViewById(android.R.id.title);
		if (tv != null) {
		    // The title may wrap to two lines, and the summary below may take up to four.
		    tv.setMaxLines(2);
		    tv.setSingleLine(false);
		}
		tv = (TextView) view.findViewById(android.R.id.summary);
		if (tv != null) {
		    tv.setMaxLines(4);
		}
		boolean current = isEnabled();
		// Children are enabled only when the preference is enabled and not locked.
		setChildrenEnabled(view, current & !proOnly);
	}
	
	@Override
	public View getView(View convertView, ViewGroup parent) {
		// When a row is already bound, summary and title are refreshed in place, the summary
		// showing the on or off text for the checked state, and that row is returned; convertView
		// is not used.
		View result = null;
		if (this.view != null) {
			((TextView) this.view.findViewById(android.R.id.summary)).setText(isChecked() ? getSummaryOn() : getSummaryOff());
			((TextView) this.view.findViewById(android.R.id.title)).setText(getTitle());
			// Looks the switch up again if onBindView did not find it.
			if (sw == null) 
				sw = (ccc71_switch_button) this.view.findViewById(R.id.switch_pref);
			// The listener is detached while the switch is set, so this sync does not call
			// onCheckedChanged; it is attached again afterwards.
			sw.setOnCheckedChangeListener(null);
			sw.setChecked(isChecked());
			sw.setOnCheckedChangeListener(this);
			result = this.view;
		} else {
			// With no row yet, the platform creates one, which goes through onBindView.
			result = super.getView(null, parent);
		}
				
		return result;
	}

	@Override
	public void setEnabled(boolean current) {
		super.setEnabled(current);
		// Once bound, the switch follows the enabled state as well.
		if (sw != null)
			sw.setEnabled(current);
	}
	
	/**
	 * Leaves the root view's own state alone and never touches title or summary; a switch child is
	 * set but its own children are not visited.
	 */
	private void setChildrenEnabled(View view, boolean enabled) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int index = 0; index < group.getChildCount(); index++) {
				View child = group.getChildAt(index);
				int id = child.getId();
				if (id != android.R.id.title && id != android.R.id.summary) {
					child.setEnabled(enabled);
					if (!(child instanceof ccc71_switch_button))
						setChildrenEnabled(child, enabled);
				}
			}
		}
	}
	
	@Override
	public void setProOnly(boolean value) {
		proOnly = value;
		if (proOnly) {
			// Both summaries are replaced, so the notice shows whether the box is checked or not.
			setSummaryOn(R.string.pro_version_only);
			setSummaryOff(R.string.pro_version_only);
		}
		notifyChanged();
	}
	
	@Override
	protected void onClick() {
		if (proOnly) {
			// A locked preference shows the paid-edition notice and leaves the value unchanged.
			ByteUtils.showProVersionOnly(getContext());
		} else {
			// The platform click flips the checked state if the change listener accepts it; the
			// setChecked override then moves the switch.
			super.onClick();
		}
	}
	
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// Keeps the switch in step with programmatic changes.
		if (sw != null)
			sw.setChecked(checked);
	}

	@Override
	public void setOnPreferenceChangeListener(android.preference.Preference.OnPreferenceChangeListener listener) {
		super.setOnPreferenceChangeListener(listener);
		this.changeListener2 = listener;
	}

	@Override
	public void onClick(View v) {
		onClick();
	}

	@Override
    public final void onCheckedChanged(ccc71_switch_button switchAdapter, boolean newStatus) {
		// Acts only when the switch disagrees with the stored state, so the echo from setChecked
		// to sw.setChecked does not repeat. The state is saved first, and the listener then
		// receives a Boolean.
		if (this.isChecked() != newStatus) {
			setChecked(newStatus);
			if (changeListener2 != null) 
				changeListener2.onPreferenceChange(this, newStatus);
		}        
    }
}
