/*
 * Applies a newly chosen widget icon. It stores the selected index for the widget being
 * configured, shows the matching drawable as the list dialog's icon, and asks for the widget to be
 * updated.
 */
package ccc71.at.prefs;

import android.preference.ListPreference;
import android.preference.Preference;

import ccc71.archive.HueDrawables;
import ccc71.at.widgets.at_widget_data_1x1;

final class WidgetIconListener1
  implements Preference.OnPreferenceChangeListener
{
  final at_settings settings;
  final Preference pref;
  final at_widget_data_1x1 widgetData;

  WidgetIconListener1(at_settings settings, Preference pref, at_widget_data_1x1 widgetData) {
    this.settings = settings;
    this.pref = pref;
    this.widgetData = widgetData;
  }
  
  @Override
  public final boolean onPreferenceChange(Preference paramPreference, Object paramObject)
  {
    // The new value must be a numeric string; otherwise NumberFormatException leaves this method
    // and nothing is stored.
    int n = Integer.parseInt((String)paramObject);
    SettingsStore.setWidgetIcon(settings, at_settings.widgetId, n);
    // -1 is stored but leaves the dialog icon as it is. Values of 128 and above index extraIcons,
    // so 130 selects extraIcons[2]; values from 0 to 127 index icons directly.
    if (n != -1){ if (n >= 128) {
        ((ListPreference)pref).setDialogIcon(HueDrawables.getDrawable2(settings, widgetData.extraIcons[(n - 128)]));
      } else {
        ((ListPreference)pref).setDialogIcon(HueDrawables.getDrawable2(settings, widgetData.icons[n]));
      }
    }
    at_settings.updateWidget1();
    // Returning true lets the list preference keep the new value.
    return true;
  }
}
