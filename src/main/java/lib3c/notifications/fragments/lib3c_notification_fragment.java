/*
 * Wires three optional preferences on a notification settings screen once the base fragment has
 * created it. One preference opens the notification packs activity. The other two, refresh rate
 * and standby rate, get a summary that matches their stored value and a change handler. Each
 * change handler rewrites the summary, constructs a NotificationRunnable with this fragment, and
 * returns true so the new value is kept. A refresh rate below 5 turns the summary into a red
 * warning.
 */
package lib3c.notifications.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import lib3c.notifications.activities.lib3c_notification_packs;
import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;

import unnamed.AppResourceIds;
import unnamed.FileFactory;
import unnamed.NotificationRunnable;
import unnamed.PrefsActivity;
import unnamed.StringIds3;
import unnamed.UiHelper;

public class lib3c_notification_fragment extends lib3c_base_notification_fragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Called first, because the preference lookups below search the screen that exists once it
        // returns.
        super.onCreate(savedInstanceState);

        final PrefsActivity activity = (PrefsActivity) getActivity();
        // A fragment with no attached activity wires nothing and leaves every preference without
        // listeners.
        if (activity == null) return;

        final PreferenceScreen screen = getPreferenceScreen();

        final Preference pref1 = screen.findPreference(getString(StringIds3.PREFSKEY_NOTIF_PACKAGE));
        // Each preference is optional, so a missing key skips only its own wiring and not the
        // others.
        if (pref1 != null) {
            pref1.setOnPreferenceClickListener((ignored) -> {
                startActivity(new Intent(activity, lib3c_notification_packs.class));
                return true;
            });
        }

        final Preference pref2 = screen.findPreference(getString(StringIds3.PREFSKEY_NOTIFICATION_REFRESH_RATE));
        if (pref2 != null) {
            // Sets the summary from the stored rate now, so the warning also shows before the user
            // changes anything.
            setRefreshRateSummary(pref2, FileFactory.getNotificationRefreshRate(activity));
            activity.bindPreferenceChange(screen, StringIds3.PREFSKEY_NOTIFICATION_REFRESH_RATE, UiHelper.getInAppsProvider().getBasicMonitoringKey(), (preference, newValue) -> {
                // The new value arrives as a String and is parsed here; a non-numeric string would
                // throw NumberFormatException inside the listener.
                setRefreshRateSummary(preference, Integer.parseInt((String)newValue));
                // The instance is not kept; constructing it with this fragment is the only step
                // taken to apply the changed rate.
                new NotificationRunnable(lib3c_notification_fragment.this);
                return true;
            });
        }

        final Preference pref3 = screen.findPreference(getString(StringIds3.PREFSKEY_NOTIFICATION_STANDBY_RATE));
        if (pref3 != null) {
            // Any positive standby rate counts as on; zero or a negative value shows the off
            // summary.
            if (FileFactory.getNotificationStandbyRate(activity) > 0)
                pref3.setSummary(StringIds3.prefs_notif_sleep_on);
            else
                pref3.setSummary(StringIds3.prefs_notif_sleep_off);
            activity.bindPreferenceChange(screen, StringIds3.PREFSKEY_NOTIFICATION_STANDBY_RATE, UiHelper.getInAppsProvider().getBasicMonitoringKey(), (preference, newValue) -> {
                if (Integer.parseInt((String)newValue) > 0)
                    pref3.setSummary(StringIds3.prefs_notif_sleep_on);
                else
                    pref3.setSummary(StringIds3.prefs_notif_sleep_off);
                new NotificationRunnable(lib3c_notification_fragment.this);
                return true;
            });
        }
    }

    public void setRefreshRateSummary(Preference pref, int newValue) {
        // For example, a rate of 4 gets the warning and a rate of 5 gets the normal summary.
        if (newValue < 5) {
            final Spannable summary = new SpannableString(getResources().getString(AppResourceIds.prefs_summary_refresh_rate_warning));
            // 0xFFFF0000 is opaque red in ARGB, spanned over the whole text from 0 to its length.
            summary.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, summary.length(), 0);
            pref.setSummary(summary);
        }
        else
            pref.setSummary(getResources().getString(StringIds3.prefs_summary_notif_refresh_rate));
    }
}
