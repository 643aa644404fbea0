/*
 * Reacts to a colour picked in the colour dialog by storing it as the widget's alternate colour
 * through setEstRtAltColor. It then tints the summary with that colour and asks for the widget to
 * be updated.
 */
package ccc71.at.prefs;

import android.preference.Preference;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import unnamed.ColorPickerDialog.ColorChangeListener;
import ccc71.pmw2.pro.R;

final class EstRtColorListenerAlt
  implements ColorChangeListener
{
  final at_settings settings;
  final Preference pref;

  EstRtColorListenerAlt(at_settings settings, Preference pref) {
    this.settings = settings;
    this.pref = pref;
  }
  
  @Override
  public final void onColorChanged(int paramInt)
  {
    SettingsStore.setEstRtAltColor(settings, at_settings.widgetId, paramInt);
    // Uses the same summary text resource as the primary colour listener; only the tint differs.
    Spannable mysum = new SpannableString(settings.getResources().getString(R.string.prefs_widget_est_rt_color_summary));
    mysum.setSpan(new ForegroundColorSpan(paramInt), 0, mysum.length(), 0);
    pref.setSummary(mysum);
    at_settings.updateWidget1();
  }
}
