package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The settings store (Prefs over PreferencesDatabase): defaults, writes from the main thread
 * (held until commit, or committed in the background by apply), the copy of what the settings
 * screens write to the default shared preferences, and what a new load of the table reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dropStore();
        Prefs.init(app);
    }

    @After
    public void tearDown() throws Exception {
        // what waits or is being committed lands in this test's store, not in the next one's
        Prefs.edit().commit();
        dropStore();
    }

    @Test
    public void defaultsThenCommitReadBackByNewLoad() {
        assertFalse(Prefs.get().getBoolean("b", false));
        assertEquals(7, Prefs.getInt("i", 7));
        assertEquals("d", Prefs.getString("s", "d"));

        Prefs.edit().putBoolean("b", true).putInt("i", 5).putString("s", "text").putString("gone", "x").commit();
        Prefs.edit().remove("gone").commit();
        PreferencesDatabase fresh = new PreferencesDatabase(app);
        assertTrue(fresh.getBoolean("b", false));
        assertEquals(5, fresh.getInt("i", 0));
        assertEquals("text", fresh.getString("s", null));
        assertFalse(fresh.contains("gone"));
        // a value stored as text that is no number gives the default
        assertEquals(3, fresh.getInt("s", 3));
    }

    @Test
    public void applyFromMainThreadIsReadAtOnceAndStoredInBackground() throws Exception {
        Prefs.edit().putString("s", "later").apply();
        assertEquals("later", Prefs.getString("s", null));
        assertEquals("later", await("s"));
    }

    @Test
    public void settingsScreenWritesAreCopiedIntoTheStore() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("screen", true).commit();
        assertTrue(Prefs.get().getBoolean("screen", false));
        assertEquals("true", await("screen"));
    }

    /** The value a new load of the table reads for the key, once it is there (5 s at most). */
    private String await(String key) throws InterruptedException {
        String value = null;
        for (int i = 0; i < 100 && value == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            value = new PreferencesDatabase(app).getString(key, null);
        }
        return value;
    }

    /**
     * Each test's Application stands for a new process: the settings store (static) that an
     * earlier one opened is dropped, so that this one's and the next one's are their own.
     */
    public static void dropStore() throws Exception {
        Field store = Prefs.class.getDeclaredField("store");
        store.setAccessible(true);
        store.set(null, null);
        RefCountedDatabase.openDatabases.clear();
        RefCountedDatabase.lockCounts.clear();
        DbPreferencesEditor.pendingValues.clear();
    }
}
