/*
 * Robolectric tests of moving the app data folder from the general settings. `oldData` puts two
 * files in the current data folder. `choose` opens the general fragment and applies a data
 * location the way the list's dialog would, expecting an "analyzing" progress screen.
 * `moveAndWait` confirms the move, waits until the old folder is empty and expects a "moving"
 * progress screen. `assertMovedTo` checks the stored path and the two files' contents. Value "0"
 * moves the data to the app's Android/data folder, and value "2" goes through a folder picker.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import ccc71.pmw2.pro.R;
import ccc71.pmw2.settings;
import lib3c.ui.settings.fragments.lib3c_general_fragment;

/**
 * Moving the app data folder from the general settings, with the progress screens, inside the
 * app's own storage.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDataMoveTest {
    /**
     * JUnit makes a new instance per test, so this is read again for each test.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Shared reset from the file browser tests, so each test starts from a fresh process
        // state.
        FileBrowserTest.newProcess();
    }

    /** The data folder as it is now, with a widget file and a crash report in it. */
    File oldData() throws Exception {
        // The current data folder comes from `Prefs`, so the files land where the move will read
        // from.
        File old = new File(Prefs.getDataPath(app));
        new File(old, "widgets").mkdirs();
        Files.write(new File(old, "widgets/w.txt").toPath(), "w".getBytes());
        Files.write(new File(old, "crash.txt").toPath(), "c".getBytes());
        return old;
    }

    /** Picks that data location in the general settings, as the list's dialog does. */
    void choose(String value) throws Exception {
        // Prepared before the screen is built, so that `nextProgressScreen` can read back the
        // progress screens that choosing leads to.
        CopyTest.bindableProgressServices(app);
        Intent intent = new Intent(app, settings.class).putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, lib3c_general_fragment.class.getName());
        settings screen = Robolectric.buildActivity(settings.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment) screen.getFragmentManager().getFragments().get(0);
        ListPreference data = (ListPreference) fragment.findPreference(app.getString(R.string.PREFSKEY_APP_DATA));
        // As after the dialog, the value is stored only when the change listener accepts it.
        // Calling the listener directly is what starts the move.
        if (data.getOnPreferenceChangeListener().onPreferenceChange(data, value)) data.setValue(value);
        assertEquals(app.getString(R.string.text_analyzing_content), CopyTest.nextProgressScreen(app).getStringExtra("ccc71.progress.title"));
    }

    /** Answers yes to moving the data, and waits until the old folder is empty. */
    void moveAndWait(File old) throws Exception {
        // The latest dialog must be the move confirmation; its message is checked before answering
        // yes.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.yes_no_move_app_data), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The move counts as done once the old folder has no entries left.
        FileBrowserTest.waitFor(() -> old.list().length == 0);
        assertEquals(app.getString(R.string.text_moving), CopyTest.nextProgressScreen(app).getStringExtra("ccc71.progress.title"));
    }

    void assertMovedTo(File data) throws Exception {
        // The stored data path must now be the new folder.
        assertEquals(data.getPath(), Prefs.getDataPath(app));
        assertArrayEquals("w".getBytes(), Files.readAllBytes(new File(data, "widgets/w.txt").toPath()));
        assertArrayEquals("c".getBytes(), Files.readAllBytes(new File(data, "crash.txt").toPath()));
    }

    @Test
    public void dataMovedToTheAndroidDataFolder() throws Exception {
        File old = oldData();
        choose("0");
        // The confirmation is shown later than `choose` returns, so the test waits for it.
        FileBrowserTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        moveAndWait(old);
        // Value "0" means the package's folder under Android/data on the storage.
        assertMovedTo(new File(StorageVolumes.getStorageDir(app), "Android/data/" + app.getPackageName()));
    }

    @Test
    public void dataMovedToAFolderPickedInTheBrowser() throws Exception {
        File old = oldData();
        File picked = new File(StorageVolumes.getStorageDir(app), "mydata");
        // `mkdirs` returns true only if it made the folder, so it must not exist beforehand.
        assertTrue(picked.mkdirs());
        choose("2");
        FileBrowserTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FileBrowserDialog);
        FileBrowserDialog picker = (FileBrowserDialog) ShadowDialog.getLatestDialog();
        // The picker fills its grid later, so tapping waits for the adapter.
        FileBrowserTest.waitFor(() -> picker.gridView.getAdapter() != null);
        // it opens at the data folder: up to the storage, into "mydata", OK
        FileBrowserTest.tap(picker, 0);
        // Opens "mydata" by its index in the listing.
        FileBrowserTest.tap(picker, FileBrowserTest.names(picker).indexOf("mydata"));
        // `button1` is the dialog's positive button, which accepts the folder now shown.
        picker.findViewById(android.R.id.button1).performClick();
        moveAndWait(old);
        assertMovedTo(picked);
    }
}
