/*
 * Opens a colour picker when the preference is clicked, starting from the widget's stored colour.
 * The chosen colour goes to the supplied listener, and a middle button is added that
 * ColorDialogClickListener handles.
 */
package ccc71.at.prefs;

import android.preference.Preference;

import unnamed.ColorPickerDialog;
import unnamed.ColorPickerDialog.ColorChangeListener;
import ccc71.pmw2.pro.R;

final class GraphColorClickListener
  implements Preference.OnPreferenceClickListener
{
  final at_settings settings;
  final ColorChangeListener colorListener;
  final Preference pref;

  GraphColorClickListener(at_settings settings, ColorChangeListener colorListener, Preference pref) {
    this.settings = settings;
    this.colorListener = colorListener;
    this.pref = pref;
  }
  
  @Override
  public final boolean onPreferenceClick(Preference paramPreference)
  {
    int graph_color = SettingsStore.getWidgetColor(settings, at_settings.widgetId);
    // A stored 0 is treated as unset and replaced by -1, which as an ARGB int is opaque white
    // (0xFFFFFFFF).
    ColorPickerDialog input = new ColorPickerDialog(settings, colorListener, graph_color == 0 ? -1 : graph_color);
    input.show();
    // ColorDialogClickListener receives this object, which gives it the settings, colour listener
    // and preference fields.
    input.setMiddleButton(settings.getString(R.string.text_dual), new ColorDialogClickListener(this));
    // Returning true marks the click as handled.
    return true;
  }
}
