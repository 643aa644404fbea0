package unnamed;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import ccc71.at.widgets.at_widget_data_1x1;
import ccc71.pmw2.pro.R;
import ccc71.pmw2.pro_key;
import ccc71.pmw2.settings;
import lib3c.ui.settings.fragments.lib3c_theme_fragment;
import lib3c.ui.settings.prefs.lib3c_list_preference;

/**
 * In-app items gate preferences: the store stand-in answers unpaid, so they stay locked; paid is
 * set here only, from test code, through the owned-items cache.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseGatingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The store is dropped before init so that this test does not reuse the static store an
     * earlier test's Application opened.
     */
    @Before
    public void setUp() throws Exception {
        PrefsTest.dropStore();
        Prefs.init(app);
    }

    @After
    public void reset() throws Exception {
        // Clears the cached signature result, so the next test starts without one.
        SignatureVerifier.signatureCheckResult = null;
        PurchaseManager.reset();
        // Marks the owned-items cache invalid and empties it, so the paid theming entry one test
        // adds does not leak into the next.
        PurchaseManager.cacheValid = false;
        PurchaseManager.skuIds.clear();
        PrefsTest.dropStore();
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The theme screen's font size, which the "advanced_theming" item unlocks. */
    private lib3c_list_preference fontSize() {
        // EXTRA_SHOW_FRAGMENT opens the settings activity straight on the theme fragment, not on
        // its header list.
        Intent intent = new Intent(app, settings.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, lib3c_theme_fragment.class.getName());
        settings screen = Robolectric.buildActivity(settings.class, intent).setup().get();
        // The theme fragment is the only one added, so it is taken as the first.
        PreferenceFragment fragment = (PreferenceFragment) screen.getFragmentManager().getFragments().get(0);
        return (lib3c_list_preference) fragment.findPreference(app.getString(R.string.PREFSKEY_FONT_SIZE));
    }

    @Test
    public void unpaidLocksTheGatedPreference() throws Exception {
        boolean[] loaded = {false};
        PurchaseManager.init(app, UiHelper.getInAppsProvider().getProductIds(), false, result -> loaded[0] = result);
        // Polls for up to 100 rounds of 50 ms, about 5 s, until the init callback reports a load.
        for (int i = 0; i < 100 && !loaded[0]; i++) idle(1);
        assertFalse(PurchaseManager.isItemOwned(app, "advanced_theming", false));

        lib3c_list_preference font = fontSize();
        assertTrue(font.proOnly);
        assertEquals(app.getString(R.string.pro_version_only), font.getSummary().toString());
        // A locked preference opens no dialog when clicked, which the next line checks.
        font.onClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void paidCacheUnlocksNothingInABuildNotSignedWithTheAppsKey() {
        // test only: the owned-items cache holds the theming item as paid; the signature check
        // stays in force, so this build owns nothing, whatever is cached
        PurchaseManager.cacheValid = true;
        PurchaseManager.skuIds.add("advanced_theming");
        assertFalse(PurchaseManager.isItemOwned(app, "advanced_theming", false));
        assertTrue(fontSize().proOnly);
    }

    @Test
    public void proKeyOffersTheFreeAppAndHandsTheWidgetsOver() throws Exception {
        pro_key key = Robolectric.buildActivity(pro_key.class).setup().get();
        AlertDialog dialog = null;
        // The pro key screen shows its dialog only after posted work runs, so this waits up to
        // about 5 s for it.
        for (int i = 0; i < 100 && dialog == null; i++) {
            idle(1);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.startsWith(app.getString(R.string.app_name) + " is not installed."));
        dialog.dismiss();
        // Two rounds let the component changes made after the dismissal land before they are read.
        idle(2);
        PackageManager pm = app.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, at_widget_data_1x1.class)));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, pro_key.class)));
        assertTrue(key.isFinishing());
    }
}
