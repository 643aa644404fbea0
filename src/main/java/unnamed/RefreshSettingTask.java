/*
 * Runs in the background: if battery optimization is enabled for the fragment's activity, it
 * requests that it be ignored and stores nothing; otherwise it saves value as the
 * persistent-notification preference. Either way onPostExecute then starts the shortcut service.
 * value must be a Boolean, since it is cast and unboxed.
 */
package unnamed;

import android.content.SharedPreferences;

import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.lib3c_shortcut_service;

public class RefreshSettingTask extends TaskRunner {
   public final lib3c_base_notification_fragment fragment;
   public final PrefsActivity context;
   public final Object value;

   public RefreshSettingTask(final lib3c_base_notification_fragment fragment, final PrefsActivity context, final Object value) {
      super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
      this.fragment = fragment;
      this.context = context;
      this.value = value;
   }

   @Override
   public Object doInBackground(Object[] objects) {
      if (UiHelper.isBatteryOptimizationEnabled(fragment.getActivity())) {
         FileFactory.requestIgnoreBatteryOptimization(fragment.getActivity());
         return null;
      }

      SharedPreferences.Editor edit = Prefs.getEditor();
      edit.putBoolean(context.getString(PrefKeys.PREFSKEY_NOTIF_PERSIST), (boolean)value);
      edit.apply();
      return null;
   }

   @Override
   public void onPostExecute(Object o) {
      lib3c_shortcut_service.startShortcutService(context);
   }
}
