/*
 * A ListPreference that can be locked to the paid edition and keeps its value in the shared store
 * from at_settings. When locked, its row is greyed out, its summary is replaced, and a click shows
 * a notice instead of the list. Otherwise onClick builds the dialog with the app's DialogBuilder,
 * places it into the platform dialog flow through reflection, and falls back to the stock dialog
 * on any failure. Reads and writes go through at_settings.prefs and at_settings.getEditor, and use
 * the platform store only when those are unavailable.
 */
package ccc71.at.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import ccc71.archive.ByteUtils;
import ccc71.pmw2.pro.R;
import ccc71.utils.android.DialogBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ProOnlyListPreference extends ListPreference implements ProOnlyPreference {
	/**
	 * Set through setProOnly; false makes the preference behave as a plain list.
	 */
	protected boolean proOnly = false;
	public ProOnlyListPreference(Context context) {
		super(context);
	}

	public ProOnlyListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		boolean current = isEnabled();
		// The row is enabled only when the preference is enabled and not locked.
		setChildrenEnabled(view, current & !proOnly);
	}
	
	/**
	 * Sets the view itself and then recurses into its children, but does not descend into the
	 * title and summary views, so those keep their current state.
	 */
	private void setChildrenEnabled(View view, boolean enabled) {
		view.setEnabled(enabled);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int index = 0; index < group.getChildCount(); index++) {
				int id = group.getChildAt(index).getId();
				if (id != android.R.id.title && id != android.R.id.summary)
					setChildrenEnabled(group.getChildAt(index), enabled);
			}
		}
	}
	
	@Override
	public void setProOnly(boolean value) {
		proOnly = value;
		if (proOnly)
			setSummary(R.string.pro_version_only);
		// notifyChanged makes the list rebind the row, so onBindView applies the new lock state.
		notifyChanged();
	}
	
	@Override
	protected void onClick() {
		if (proOnly) {
			ByteUtils.showProVersionOnly(getContext());
		} else {
			try {
				// Both buttons report to this preference, which as a DialogPreference also handles
				// the later dismissal.
				DialogBuilder builder = ByteUtils.createDialogBuilder(getContext())
						.setTitle(getTitle())
						.setPositiveButton(android.R.string.ok, this)
						.setNegativeButton(android.R.string.cancel, this);
				
				//force mBuilder to the builder above
				Field f = DialogPreference.class.getDeclaredField("mBuilder");
				// setAccessible is needed because the field is private; a failure here or in any
				// later step jumps to the catch, and the stock dialog is shown instead.
				f.setAccessible(true);
				f.set(this, builder);
				
				// Follows the platform dialog steps: create and bind the optional content view,
				// then let ListPreference add its list items to the builder.
				View contentView = onCreateDialogView();
				if (contentView != null) {
					onBindDialogView(contentView);
					builder.setView(contentView);				
				}
				onPrepareDialogBuilder(builder);
				
				//register destroy listener
				PreferenceManager manager = getPreferenceManager();
				Method m2 = 
					manager.getClass().getDeclaredMethod(
							"registerOnActivityDestroyListener", 
							PreferenceManager.OnActivityDestroyListener.class); 
				m2.setAccessible(true);
				// Calls a hidden PreferenceManager method through reflection so this preference is
				// told when the hosting activity is destroyed.
				m2.invoke(manager, this);
				// Dismissal is routed to this preference's onDismiss, so the DialogPreference
				// close handling runs.
				builder.show(true).setOnDismissListener(this);
			} catch (Exception e) {
				// Any reflection or dialog failure above falls back to the platform dialog.
				super.onClick();
			}
		}
	}
	
	@Override
	protected boolean persistString(String value) {
		// Skips the write when the value matches what getPersistedString returns; a missing key
		// reads as null.
		if (value != getPersistedString(null)) {
			SharedPreferences.Editor ed = at_settings.getEditor(getContext());
			if (ed != null) {
				ed.putString(getKey(), value);
				// apply() updates the in-memory store at once and writes to disk in the
				// background.
				ed.apply();
			} else 
				return super.persistString(value);
		}
		// Returns true both after a write and when nothing needed writing.
		return true;
	}
	
	@Override
	protected String getPersistedString(String defaultReturnValue) {
		// initialize prepares at_settings.prefs before it is read; if it is still null, the
		// platform store answers instead.
		at_settings.initialize(getContext());
		if (at_settings.prefs != null) {
			return at_settings.prefs.getString(getKey(), defaultReturnValue);
		}
		return super.getPersistedString(defaultReturnValue);
	}

	@Override
	public SharedPreferences getSharedPreferences() {
		// Returns the same store that persistString and getPersistedString use, so callers of
		// getSharedPreferences see the same values.
		at_settings.initialize(getContext());
		if (at_settings.prefs != null)
			return at_settings.prefs;
		return super.getSharedPreferences();
	}
}
