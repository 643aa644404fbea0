package unnamed;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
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
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import ccc71.pmw2.pro.R;
import ccc71.pmw2.settings;
import lib3c.app.task_recorder.prefs.recording_prefs;

/**
 * The file picker as the recording settings open it for the record location: it lists a folder,
 * goes down and up, shows entries made, renamed and deleted, enters a zip and a tar through the
 * favourites, and hands the chosen folder back to the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each test is a new start of the app: the settings, databases and storage folder held in
     * static fields by an earlier test are dropped.
     */
    @Before
    public void setUp() throws Exception {
        newProcess();
    }

    static void newProcess() throws Exception {
        Field store = Prefs.class.getDeclaredField("store");
        store.setAccessible(true);
        store.set(null, null);
        for (SQLiteDatabase db : RefCountedDatabase.openDatabases.values()) db.close();
        RefCountedDatabase.openDatabases.clear();
        RefCountedDatabase.lockCounts.clear();
        DbPreferencesEditor.pendingValues.clear();
        StorageVolumes.storageDir = null;
        ConfirmDialog.activeTypes.clear();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Writes one ustar entry: header block, data, padding to the block size. */
    static void tar(OutputStream out, String name, byte[] data, char type) throws Exception {
        byte[] h = new byte[512];
        System.arraycopy(name.getBytes(StandardCharsets.US_ASCII), 0, h, 0, name.length());
        byte[] fields = String.format("%07o\0%07o\0%07o\0%011o\0%011o\0        ", 0644, 0, 0, data.length, 0).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(fields, 0, h, 100, fields.length);
        h[156] = (byte) type;
        System.arraycopy("ustar\00000".getBytes(StandardCharsets.US_ASCII), 0, h, 257, 8);
        int sum = 0;
        for (byte b : h) sum += b & 0xff;
        System.arraycopy(String.format("%06o\0 ", sum).getBytes(StandardCharsets.US_ASCII), 0, h, 148, 8);
        out.write(h);
        out.write(data);
        out.write(new byte[(512 - data.length % 512) % 512]);
    }

    /** a.zip holds d/e/f.txt and top.txt; b.tar holds x/, x/y/z.txt and r.txt. */
    static void archives(File dir) throws Exception {
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(dir, "a.zip")))) {
            z.putNextEntry(new ZipEntry("d/e/f.txt"));
            z.write("zip".getBytes());
            z.putNextEntry(new ZipEntry("top.txt"));
            z.write("top".getBytes());
        }
        try (OutputStream t = new FileOutputStream(new File(dir, "b.tar"))) {
            tar(t, "x/", new byte[0], '5');
            tar(t, "x/y/z.txt", "tar".getBytes(), '0');
            tar(t, "r.txt", "r".getBytes(), '0');
            t.write(new byte[1024]);
        }
    }

    /** Clicks the record location in the recording settings and waits for the first listing. */
    static FileBrowserDialog openRecordPicker(Application app, String location) throws Exception {
        RecordPrefs.setRecordLocation(app, location);
        Intent intent = new Intent(app, settings.class).putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, recording_prefs.class.getName());
        settings screen = Robolectric.buildActivity(settings.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment) screen.getFragmentManager().getFragments().get(0);
        Preference pref = fragment.findPreference(app.getString(R.string.PREFSKEY_RECORD_LOCATION));
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
        FileBrowserDialog dialog = (FileBrowserDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> dialog.gridView.getAdapter() != null);
        return dialog;
    }

    static List<String> names(FileBrowserDialog dialog) {
        List<String> names = new ArrayList<>();
        for (StorageFile file : dialog.entries) names.add(file.getName());
        return names;
    }

    /** Does what loads a folder and waits for its new listing. */
    static void load(FileBrowserDialog dialog, Runnable action) throws Exception {
        Object before = dialog.gridView.getAdapter();
        action.run();
        waitFor(() -> dialog.gridView.getAdapter() != null && dialog.gridView.getAdapter() != before);
    }

    static void tap(FileBrowserDialog dialog, int row) throws Exception {
        load(dialog, () -> dialog.gridView.performItemClick(null, row, row));
    }

    /** Lists the current folder again, as picking the drop-down's first entry does. */
    static void refresh(FileBrowserDialog dialog) throws Exception {
        load(dialog, () -> dialog.storageDropDown.onItemPicked(0));
    }

    /** Opens the favourites from the picker and taps the one with that name. */
    static void favourite(FileBrowserDialog dialog, String name) throws Exception {
        dialog.findViewById(R.id.button_favs).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int row = Arrays.asList(((FavsAdapter) list.getAdapter()).favs.names).indexOf(name) + 1;
        load(dialog, () -> list.performItemClick(null, row, row));
    }

    @Test
    public void recordLocationPickerBrowsesFoldersAndArchivesAndReturnsThePath() throws Exception {
        File root = new File(app.getFilesDir(), "pick");
        assertTrue(new File(root, "sub/inner").mkdirs());
        assertTrue(new File(root, "a.txt").createNewFile());
        archives(root);
        FavoritesStore favs = new FavoritesStore(app);
        favs.saveFavorite("Zip", "zip://" + root + "/a.zip");
        favs.saveFavorite("Tar", "tar://" + root + "/b.tar");
        favs.release();

        // the parent first, then the folders: this picker chooses a folder, so files are not listed
        FileBrowserDialog dialog = openRecordPicker(app, root.getPath());
        assertEquals(Arrays.asList("files", "sub"), names(dialog));
        tap(dialog, 1);
        assertEquals(Arrays.asList("pick", "inner"), names(dialog));
        tap(dialog, 0);
        assertEquals(root.getPath(), dialog.currentFile.getPath());

        // made, renamed and deleted through the entries' own calls, then listed again from the
        // drop-down's current folder
        assertTrue(FileFactory.createFileFromPath(root + "/made").mkdirs(false));
        refresh(dialog);
        assertEquals(Arrays.asList("files", "made", "sub"), names(dialog));
        assertTrue(dialog.entries.get(1).moveTo(FileFactory.createFileFromPath(root + "/renamed")));
        refresh(dialog);
        assertEquals(Arrays.asList("files", "renamed", "sub"), names(dialog));
        assertTrue(dialog.entries.get(1).delete());
        refresh(dialog);
        assertEquals(Arrays.asList("files", "sub"), names(dialog));

        // into the zip (its folders made up from the entry names) and the tar
        favourite(dialog, "Zip");
        assertEquals("zip://" + root + "/a.zip/", dialog.currentFile.getPath());
        assertEquals(Arrays.asList("pick", "d"), names(dialog));
        tap(dialog, 1);
        assertEquals(Arrays.asList("a.zip", "e"), names(dialog));
        favourite(dialog, "Tar");
        assertEquals(Arrays.asList("pick", "x"), names(dialog));
        tap(dialog, 1);
        assertEquals("tar://" + root + "/b.tar/x/", dialog.currentFile.getPath());
        assertEquals(Arrays.asList("b.tar", "y"), names(dialog));

        // back up out of the tar, into sub, and OK
        tap(dialog, 0);
        tap(dialog, 0);
        tap(dialog, 1);
        dialog.findViewById(android.R.id.button1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(root + "/sub", RecordPrefs.getRecordLocation(app));
    }

    @Test
    public void aChosenPathWithASpaceIsRefused() throws Exception {
        File root = new File(app.getFilesDir(), "rec");
        assertTrue(new File(root, "my records").mkdirs());
        FileBrowserDialog dialog = openRecordPicker(app, root.getPath());
        tap(dialog, 1);
        dialog.findViewById(android.R.id.button1).performClick();
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(app.getString(R.string.space_not_supported),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(root.getPath(), RecordPrefs.getRecordLocation(app));
    }
}
