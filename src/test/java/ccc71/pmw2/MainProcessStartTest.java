package ccc71.pmw2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import ccc71.pmw2.pro.R;
import unnamed.Prefs;
import unnamed.PrefsTest;

/**
 * The app's start in its main process (where Android runs the receivers and background services;
 * Robolectric's process is named after the package) starts no service, whatever the preferences:
 * that is the ":ui" process's work ({@link AppStartTest}). A class of its own: the process is
 * named once per JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class MainProcessStartTest {

    @After
    public void tearDown() throws Exception {
        AppStartTest.awaitStart();
        PrefsTest.dropStore();
    }

    @Test
    public void startInTheMainProcessStartsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStartTest.awaitStart();
        AppStartTest.started(app);
        Prefs.init(app);
        Prefs.edit().putBoolean(app.getString(R.string.PREFSKEY_AUTOKILL_LOWMEMORY), true).commit();
        app.onCreate();
        AppStartTest.awaitStart();
        assertEquals(new ArrayList<String>(), AppStartTest.started(app));
    }
}
