/*
 * Accepts a new capacity preference value only when it parses as an integer, and then hands the
 * number to a CapacityOverrideTask that is executed right away.
 */
package ccc71.at.prefs;

import android.preference.Preference;
import android.util.Log;

final class CapacityOverrideListener
  implements Preference.OnPreferenceChangeListener
{
  final CapacityHandler handler;

  CapacityOverrideListener(CapacityHandler handler) {
    this.handler = handler;
  }
  
  @Override
  public final boolean onPreferenceChange(Preference paramPreference, Object paramObject)
  {
    Object localObject = (String)paramObject;
    try
    {
      // Parsing comes before the task is created, so input that is not a number never starts a
      // task.
      int capacity = Integer.parseInt((String) localObject);
      new CapacityOverrideTask(this,capacity).execute(new Void[0]);
      // Returning true lets the preference store the new text.
      return true;
    }
    catch (Exception ex)
    {
      // Non-numeric input is logged; returning false keeps the preference from storing the new
      // text.
      Log.e("android_tuner", "Failed to override capacity: " + (String) localObject);
    }
    
    return false;
  }
}
