/*
 * Tests lib3c_versioning against the shared preference store. A stored last version of 0.9 makes
 * showVersioning start the changelog activity once, and the activity lists the history. Its check
 * box stops later launches, and its middle button opens the in-app purchase dialog. setUp and
 * reset drop the store, and reset also clears purchase state, so each test starts from empty
 * settings.
 */
package lib3c.ui.settings.activities;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowDialog;


import ccc71.pmw2.pro.R;
import unnamed.InAppDialog;
import unnamed.Prefs;
import unnamed.PrefsTest;
import unnamed.PurchaseManager;

/**
 * The changelog: it opens once after an update, shows the version history, and its "keep
 * informed" box opts out of it.
 */
@RunWith(RobolectricTestRunner.class)
public class VersioningTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        PrefsTest.dropStore();
        Prefs.init(app);
    }

    @After
    public void reset() throws Exception {
        // Purchase state is static, so it is reset along with the store for the next test.
        PurchaseManager.reset();
        PurchaseManager.cacheValid = false;
        PurchaseManager.skuIds.clear();
        PrefsTest.dropStore();
    }

    /**
     * Depth-first search of the view tree; returns the first view of the type, the root included,
     * or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void changelogOpensOnceAfterAnUpdateWithTheHistory() {
        // the last version run was 0.9 (stored now, not in the background)
        Prefs.commit(Prefs.getEditor().putString(lib3c_versioning.PrefsInstalledVersion, "0.9"));
        lib3c_versioning.showVersioning(app, false);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(lib3c_versioning.class.getName(), start.getComponent().getClassName());
        // A second call right after starts nothing, since the changelog opens once per update.
        lib3c_versioning.showVersioning(app, false);
        assertNull(shadowOf(app).getNextStartedActivity());

        lib3c_versioning screen = Robolectric.buildActivity(lib3c_versioning.class, start).setup().get();
        View root = screen.getWindow().getDecorView();
        ListView list = find(root, ListView.class);
        // The history list has two entries; in row 1 the second child holds the version's body.
        assertEquals(2, list.getAdapter().getCount());
        // the version's body: its lines after the first, as bullets unless they hold a ':'
        TextView body = (TextView) ((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(1);
        assertEquals("• Process monitor widgets and task manager\nNote: settings are kept per widget", body.getText().toString());

        // the box opts out: the next update opens nothing
        find(root, CheckBox.class).performClick();
        // The last version is set back to 0.9 to make it look like another update; with the box
        // cleared, nothing opens.
        Prefs.commit(Prefs.getEditor().putString(lib3c_versioning.PrefsInstalledVersion, "0.9"));
        lib3c_versioning.showVersioning(app, false);
        assertNull(shadowOf(app).getNextStartedActivity());

        // its donate button offers the in-app items
        screen.findViewById(R.id.button_middle).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof InAppDialog);
        // The donate press also finishes the changelog screen.
        assertTrue(screen.isFinishing());
    }
}
