/*
 * Drives the settings activity under Robolectric: each test builds it, directly or through open,
 * then acts on a preference or dialog. It pumps the main looper with idle and reads the outcome
 * back through Prefs, PurchaseManager, ActivityTracker or the queue of started activities. The
 * preference store is dropped and reinitialised before each test, and PurchaseManager's static
 * state is cleared after it, so no test sees another's values. Background work gets time from
 * idle's sleep-then-drain rounds, not from joining threads.
 */
package ccc71.pmw2;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ccc71.at.widgets.at_widget_data_1x1;
import ccc71.pmw2.pro.R;
import lib3c.ui.settings.fragments.lib3c_general_fragment;
import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.fragments.lib3c_theme_fragment;
import lib3c.ui.settings.prefs.lib3c_list_preference;
import lib3c.ui.settings.prefs.lib3c_switch_preference;
import unnamed.ActivityTracker;
import unnamed.ColorPickerDialog;
import unnamed.DonateDialog;
import unnamed.InAppDialog;
import unnamed.Prefs;
import unnamed.PrefsTest;
import unnamed.PurchaseManager;
import unnamed.Themes;
import unnamed.UiHelper;

/**
 * The settings screen: its headers open their fragments, changed values are read back by the code
 * that uses them, and the support entries open their dialogs (purchases answer unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Dropping the store must come before Prefs.init so that init reads an empty store and the
        // defaults apply.
        PrefsTest.dropStore();
        Prefs.init(app);
    }

    @After
    public void reset() throws Exception {
        // PurchaseManager keeps static state across tests; clearing cacheValid here means the
        // donate test's check of it proves it was set in that test.
        PurchaseManager.reset();
        PurchaseManager.cacheValid = false;
        PurchaseManager.skuIds.clear();
        PrefsTest.dropStore();
    }

    /**
     * Each round sleeps 50 ms for background threads, then runs what they posted to the main
     * looper; idle(10) allows about 500 ms.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the screen as a header click does and returns the fragment it shows. */
    private PreferenceFragment open(String fragment) {
        // EXTRA_SHOW_FRAGMENT makes the PreferenceActivity show that fragment in place of its
        // header list.
        Intent intent = new Intent(app, settings.class).putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, fragment);
        settings screen = Robolectric.buildActivity(settings.class, intent).setup().get();
        // The fragment transaction only commits once the main looper runs, so getFragments would
        // be empty without this.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) screen.getFragmentManager().getFragments().get(0);
    }

    @Test
    public void eachHeaderOpensItsFragmentWithItsPreferences() {
        // the widget fragments configure a widget: one is on the home screen
        AppWidgetProviderInfo widget = new AppWidgetProviderInfo();
        // Widget id 7 is bound and the same id goes in the intent, so the widget fragments find a
        // widget to configure.
        widget.provider = new ComponentName(app, at_widget_data_1x1.class);
        widget.initialLayout = R.layout.pmw_widget_1x1_s3;
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(7, widget);
        Intent intent = new Intent(app, settings.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        settings screen = Robolectric.buildActivity(settings.class, intent).setup().get();
        List<PreferenceActivity.Header> headers = new ArrayList<>();
        screen.onBuildHeaders(headers);
        assertEquals(15, headers.size());
        int rates = 0;
        for (int i = 0; i < headers.size(); i++) {
            PreferenceActivity.Header header = headers.get(i);
            // A header click replaces the fragment through a transaction; after idling, the newest
            // fragment is last in the list.
            screen.onHeaderClick(header, i);
            shadowOf(Looper.getMainLooper()).idle();
            List<android.app.Fragment> shown = screen.getFragmentManager().getFragments();
            PreferenceFragment fragment = (PreferenceFragment) shown.get(shown.size() - 1);
            assertEquals(header.fragment, fragment.getClass().getName());
            assertNotNull(header.fragment, fragment.getPreferenceScreen());
            // A fragment whose XML failed to inflate would have no preferences, so an empty screen
            // fails here with the fragment's name.
            assertTrue(header.fragment, fragment.getPreferenceScreen().getPreferenceCount() > 0);
            // unpaid: the notification refresh rate is locked on every screen that shows it
            Preference rate = fragment.findPreference(app.getString(R.string.PREFSKEY_NOTIFICATION_REFRESH_RATE));
            if (rate != null) {
                rates++;
                // The cast also checks the preference type; a plain ListPreference would throw
                // ClassCastException.
                assertTrue(header.fragment, ((lib3c_list_preference) rate).proOnly);
            }
        }
        assertEquals("the Notifications screen alone shows the refresh rate", 1, rates);
        // a fragment the screen does not list is refused
        assertFalse(screen.isValidFragment(PreferenceFragment.class.getName()));
    }

    @Test
    public void lightThemeIsStoredReadBackAndRebuildsTheScreens() throws Exception {
        PreferenceFragment fragment = open(lib3c_theme_fragment.class.getName());
        settings before = (settings) fragment.getActivity();
        lib3c_switch_preference light = (lib3c_switch_preference) fragment.findPreference(app.getString(R.string.PREFSKEY_LIGHT_THEME));
        // A null view is passed because the click only toggles the switch's value.
        light.onClick((View) null);
        // Two rounds let the stored change be read and the screen be recreated.
        idle(2);
        assertTrue(Prefs.isLightTheme());
        assertEquals(Themes.AT_Theme_Light, UiHelper.getThemeId());
        assertEquals(0xFF0048FF, Prefs.getUserColor());
        // The last tracked activity is the recreated screen, a new instance, which shows that the
        // change rebuilt it.
        settings after = (settings) ActivityTracker.instance.activities.get(ActivityTracker.instance.activities.size() - 1);
        assertNotSame(before, after);
    }

    @Test
    public void temperatureUnitPickedInItsListIsReadBackByTheFormatting() throws Exception {
        PreferenceFragment fragment = open(lib3c_general_fragment.class.getName());
        PreferenceScreen screen = fragment.getPreferenceScreen();
        Preference unit = fragment.findPreference(app.getString(R.string.PREFSKEY_TEMPERATURE));
        // Finds the preference's position in the root adapter and clicks it as a tap would, which
        // opens its list dialog.
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++)
            if (screen.getRootAdapter().getItem(i) == unit) screen.onItemClick(null, null, i, 0);
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the second entry. The expected text traces it: 45 °C becomes 45 × 9 / 5 + 32 =
        // 113.0, shown as "113.0°F".
        shadowOf(list).clickOnItem(1);
        idle(2);
        assertFalse(list.isShowing());
        assertEquals("113.0°F", Prefs.formatTemperature(Prefs.getTemperatureUnit(app), 45f));
    }

    @Test
    public void usageColourPickedInItsDialogIsStored() throws Exception {
        PreferenceFragment fragment = open(lib3c_theme_fragment.class.getName());
        Preference usage = fragment.findPreference(app.getString(R.string.PREFSKEY_USAGE_COLOR));
        // The click listener is called directly; it opens the colour picker as the latest dialog.
        usage.getOnPreferenceClickListener().onPreferenceClick(usage);
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        // One step on the red bar; idle(10) gives the picker time to apply it before OK stores the
        // colour and closes the dialog.
        picker.redBar.plusButton.performClick();
        idle(10);
        picker.findViewById(R.id.button_ok).performClick();
        assertEquals(0xFF34B5E5, Prefs.getUsageColor());
        assertFalse(picker.isShowing());
    }

    @Test
    public void purchasesDialogListsTheProductsUnpaid() throws Exception {
        PreferenceFragment fragment = open(lib3c_help_fragment.class.getName());
        // donations are off in this app: its entry is taken away
        assertNull(fragment.findPreference("support_donate"));
        Preference inapp = fragment.findPreference("support_inapp");
        inapp.getOnPreferenceClickListener().onPreferenceClick(inapp);
        InAppDialog dialog = (InAppDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lv_inapps);
        // The list is filled asynchronously; this polls up to 100 rounds, about 5 s, until an
        // adapter is set.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) idle(1);
        assertEquals(UiHelper.getInAppsProvider().getProductIds().length, list.getAdapter().getCount());
        // Position 1 is the advanced_theming product. With no store prices, its price shows as
        // "unknown".
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("advanced_theming", row.getTag());
        assertEquals("unknown", ((TextView) row.findViewById(R.id.price_inapp)).getText().toString());
        // buying is refused by the store: the flow ends (its helper let go) and nothing is owned
        dialog.onItemClick(list, row, 1, 1);
        idle(10);
        assertNull(PurchaseManager.helper);
        assertTrue(PurchaseManager.skuIds.isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void supportRequestOpensAMailToSupport() throws Exception {
        PreferenceFragment fragment = open(lib3c_help_fragment.class.getName());
        Preference request = fragment.findPreference("support_request");
        request.getOnPreferenceClickListener().onPreferenceClick(request);
        Intent chooser = null;
        // getNextStartedActivity removes each intent it returns, so any other started activities
        // are passed over until the chooser shows up, for up to 100 rounds.
        for (int i = 0; i < 100 && (chooser == null || !Intent.ACTION_CHOOSER.equals(chooser.getAction())); i++) {
            idle(1);
            chooser = shadowOf(app).getNextStartedActivity();
        }
        // The mail intent travels inside the chooser as EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.support_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Package: " + app.getPackageName()));
    }

    @Test
    public void donateDialogOpensWithNoLevelOnSale() throws Exception {
        // Built without extras, the screen shows its default content; the dialog only needs it as
        // its context.
        settings screen = Robolectric.buildActivity(settings.class).setup().get();
        DonateDialog dialog = new DonateDialog(screen);
        dialog.show();
        // About 1 s for the purchase query to finish; it is expected to mark the cache valid and
        // leave the first donation level hidden.
        idle(20);
        assertTrue(dialog.isShowing());
        assertTrue(PurchaseManager.cacheValid);
        assertEquals(View.GONE, dialog.findViewById(R.id.donate_1).getVisibility());
    }
}
