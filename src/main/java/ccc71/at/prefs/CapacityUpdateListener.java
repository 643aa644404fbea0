/*
 * Accepts a new capacity value only when it parses as an integer, and then passes the number to a
 * CapacityUpdateTask that is executed immediately.
 */
package ccc71.at.prefs;

import android.preference.Preference;
import android.util.Log;

final class CapacityUpdateListener
  implements Preference.OnPreferenceChangeListener
{
  final CapacityHandler handler;

  CapacityUpdateListener(CapacityHandler handler) {
    this.handler = handler;
  }
  
  @Override
  public final boolean onPreferenceChange(Preference paramPreference, Object paramObject)
  {
    Object localObject = (String)paramObject;
    try
    {
      // Parsing happens first, so no task is created for input that is not a number.
      int capacity = Integer.parseInt((String)localObject);
      new CapacityUpdateTask(this,capacity).execute(new Void[0]);
      // Returning true lets the preference keep the new text.
      return true;
    }
    catch (Exception ex)
    {
      // Non-numeric input is logged and rejected, so the preference keeps its previous value.
      Log.e("android_tuner", "Failed to update capacity: " + (String) localObject);
    }
    
    return false;
  }
}
