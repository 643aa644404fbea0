/*
 * A ListPreference with the values "0", "1" and "2", shown as the app's switch widget in either
 * two-state or three-state mode. The switch's integer state and the preference's string value are
 * kept in step: setValue and getView push the value to the switch, and onCheckedChanged writes
 * switch moves back and notifies the saved change listener. This class stays registered as the
 * platform click listener and forwards clicks to the listener kept in clickListener, while tapping
 * the row toggles the switch. The switch must be bound before setChecked, onClick or a row tap is
 * used.
 */
package ccc71.at.prefs;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ccc71.pmw2.pro.R;
import ccc71.utils.widgets.OnSwitchCheckedListener;
import ccc71.utils.widgets.ccc71_switch_button;

public class at_triswitch_prefs extends ListPreference implements  Preference.OnPreferenceClickListener,
	View.OnClickListener, OnSwitchCheckedListener{
	/**
	 * The switch found in the bound row; null until onBindView runs.
	 */
	private ccc71_switch_button sw = null;
	/**
	 * The last bound row view, which getView reuses.
	 */
	private View view = null;
	private Preference.OnPreferenceChangeListener changeListener2 = null;
	private Preference.OnPreferenceClickListener clickListener = null;
	/**
	 * Whether the switch runs with three states; it is applied to the switch on bind and in
	 * setEntriesCheckable.
	 */
	private boolean entriesAsCheckable = false;
    /**
     * Entries and values hold the same three numeric strings, so the stored value always parses as
     * the switch position 0, 1 or 2.
     */
    private String entries[] = {"0","1","2"};
    private String entryValues[] = {"0","1","2"};
	
	public at_triswitch_prefs(Context context) {
        this(context, null);
    }

    public at_triswitch_prefs(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	setWidgetLayoutResource(R.layout.at_switch_prefs);
    	setEntries(entries);
    	// Values are taken from entries; the two arrays have the same contents.
    	setEntryValues(entries);
    }

	public final void setEntriesCheckable(boolean entriesCheckable) {
		entriesAsCheckable = entriesCheckable;
		if (entriesCheckable) {
			setEntries(entries);
			setEntryValues(entries);
		} else {
			setEntries(entryValues);
			setEntryValues(entryValues);
		}

		if (sw != null) {
			sw.setTriState(entriesCheckable);
		}
	}
	
	/**
	 * Reports 0 until a switch is bound.
	 */
	private int getSwitchState() {
		if (sw != null)
			return sw.getChecked();
		return 0;
	}

	public void setChecked(int checked) {
		sw.setChecked(checked);
	}

    @Override    
    protected void onBindView(View view) {
		this.view = view;
    	super.onBindView(view);
		sw = (ccc71_switch_button) view.findViewById(R.id.switch_pref);
		sw.setTextOnOff(getContext().getString(R.string.text_on), getContext().getString(R.string.text_off));
		sw.setTextOn(getContext().getString(R.string.text_boot), getContext().getString(R.string.text_initd));
		sw.setTriState(entriesAsCheckable);		
		if (sw != null) {
			// The stored value must be one of the numeric strings and sets the switch position, so
			// "2" gives state 2.
			sw.setChecked(Integer.parseInt(getValue()));
			sw.setOnCheckedChangeListener(this);
			sw.setOnClickListener(this); 
		}
		view.setOnClickListener(this);
		// Calling super keeps clickListener as callers set it; going through the override would
		// store this object in clickListener.
		super.setOnPreferenceClickListener(this);
    }
    
    @Override
    public View getView(View convertView, ViewGroup parent) {
		View result = null;
		// Refreshes summary and title in place, and sets the switch to the stored value with its
		// listener detached so onCheckedChanged does not fire.
		if (this.view != null) {
			((TextView) this.view.findViewById(android.R.id.summary)).setText(getSummary());
			((TextView) this.view.findViewById(android.R.id.title)).setText(getTitle());
			if (sw == null) 
				sw = (ccc71_switch_button) this.view.findViewById(R.id.switch_pref);
			sw.setOnCheckedChangeListener(null);
			sw.setChecked(Integer.parseInt(getValue()));
			sw.setOnCheckedChangeListener(this);
			result = this.view;
		} else {
			result = super.getView(null, parent);
		}
				
		return result;
    }

    @Override
    public CharSequence getSummary() {
    	CharSequence result;
    	try {
    		// If the platform summary throws, the text is chosen by switch state: states 1 and 2
    		// each have their own string, and any other state gets the off text.
    		result =  super.getSummary();
    	} catch (Exception e) {
    		result = getSwitchState()== 1 ? getContext().getString(R.string.prefs_estimate_discharge_on1) :
				(getSwitchState()== 2 ? getContext().getString(R.string.prefs_estimate_discharge_on2) :
					getContext().getString(R.string.prefs_estimate_discharge_off));			
    	}
    	return result;
    }
    
	@Override
	protected void onClick() {
		// super.onClick opens the list dialog; the switch then moves one state on from its current
		// one.
		super.onClick();
		sw.setChecked((sw.getChecked() + 1));
	}
	
	@Override
	public void setValue(String value) {
		super.setValue(value);
		// Once bound, the switch follows programmatic changes; the value must be numeric.
		if (sw != null)
			sw.setChecked(Integer.parseInt(value));
	}
	
	@Override
	public void setOnPreferenceChangeListener(
			OnPreferenceChangeListener onPreferenceChangeListener2) {
		super.setOnPreferenceChangeListener(onPreferenceChangeListener2);
		this.changeListener2 = onPreferenceChangeListener2;
	}
	
	@Override
	public void setOnPreferenceClickListener(
			OnPreferenceClickListener onPreferenceClickListener2) {
		// This object stays the platform click listener; the caller's listener is stored and
		// called from onPreferenceClick.
		super.setOnPreferenceClickListener(this);
		this.clickListener = onPreferenceClickListener2;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Reports the click as not handled when no listener was given.
		return clickListener != null ? clickListener.onPreferenceClick(preference) : false;
	}

	@Override
	public final void onCheckedChanged(ccc71_switch_button switchAdapter, boolean newStatus) {
		// newStatus is not read; the switch's integer state is compared with the stored value.
		// With "0" stored and the switch at 2, "2" is saved and passed to the listener.
		// super.setValue is used so the override does not push the value back into the switch.
		if (switchAdapter.getChecked() != Integer.parseInt(getValue())) {
			super.setValue(String.valueOf(switchAdapter.getChecked()));
			if (changeListener2 != null) 
				changeListener2.onPreferenceChange(this, getValue());
		}        
    }

	@Override
	public void onClick(View v) {
		// Row and switch taps both land here; toggle moves the switch, and if that fires its
		// checked callback, onCheckedChanged stores the new value before the click listener is
		// told.
		sw.toggle();
		if (clickListener != null)
			clickListener.onPreferenceClick(this);
	}
}
