/*
 * Tests favourites and network folders edited through the list dialogs that the file picker's
 * buttons open, and checks each change by reading a new store, as after a restart. Each test
 * clears static state, opens the record location picker, and then opens a list with one of the
 * picker's buttons. It drives the rows' edit and delete buttons and the forms and confirmations
 * those buttons open. The list helpers depend on ShadowDialog's latest dialog, so every click that
 * opens a dialog has to be followed by a read of that dialog before any other dialog appears.
 * Changes reach the adapters and the stores at a later point, so the tests poll instead of
 * asserting at once.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import ccc71.pmw2.pro.R;

/**
 * Favourites and network folders, edited from the file picker's lists and read back by a new
 * store, as after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderStoresTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Starts each test from cleared settings and databases, so favourites and folders saved by
        // another test are not read back here.
        FileBrowserTest.newProcess();
    }

    /** Clicks a picker button that opens a list and returns that list. */
    static ListView list(FileBrowserDialog picker, int button) throws Exception {
        // Remembers the current dialog so that the wait below ends only when the click has opened
        // a new one. If no dialog opens, the shared waitFor asserts after its polls.
        Object before = ShadowDialog.getLatestDialog();
        picker.findViewById(button).performClick();
        FileBrowserTest.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** Clicks the edit (2) or delete (3) button of a list row. */
    static void rowButton(ListView list, int row, int button) {
        ((ViewGroup) list.getAdapter().getView(row, null, list)).getChildAt(button).performClick();
    }

    /**
     * The view with that id must be an EditText in the given dialog.
     */
    static void text(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * Confirms the question the last click opened, such as the one before a deletion.
     */
    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void favouriteEditedInThePickerIsStoredAndRemoved() throws Exception {
        File docs = new File(app.getFilesDir(), "docs");
        assertTrue(docs.mkdirs());
        FileBrowserDialog picker = FileBrowserTest.openRecordPicker(app, app.getFilesDir().getPath());
        ListView favs = list(picker, R.id.button_favs);
        FavsAdapter adapter = (FavsAdapter) favs.getAdapter();
        // Adds one to the index because row 0 of the list is the "new" row, so a favourite's row
        // is its index in the names plus one. Child 2 is the edit button.
        rowButton(favs, Arrays.asList(adapter.favs.names).indexOf("Root") + 1, 2);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The edit form opens filled with the favourite's stored path, which for Root is "/".
        assertEquals("/", ((EditText) edit.findViewById(R.id.edit_path)).getText().toString());
        text(edit, R.id.edit_name, "Docs");
        text(edit, R.id.edit_path, docs.getPath());
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new name reaches the adapter some time after the click, so it is polled.
        FileBrowserTest.waitFor(() -> Arrays.asList(adapter.favs.names).contains("Docs"));

        // A new store reads only what was saved. Names and paths are parallel arrays, so the
        // name's index gives its path.
        FavoritesStore restarted = new FavoritesStore(app);
        int index = Arrays.asList(restarted.getNames()).indexOf("Docs");
        assertEquals(docs.getPath(), restarted.getPaths()[index]);
        restarted.release();

        // listed again in a new list, and deleted from there
        favs = list(picker, R.id.button_favs);
        // Searches the new adapter's names, because this is a new list with its own adapter.
        rowButton(favs, Arrays.asList(((FavsAdapter) favs.getAdapter()).favs.names).indexOf("Docs") + 1, 3);
        yes();
        // A new store is built on every poll, so the check reads the saved state and not a cached
        // list.
        FileBrowserTest.waitFor(() -> !Arrays.asList(new FavoritesStore(app).getNames()).contains("Docs"));
    }

    @Test
    public void networkFolderIsStoredEditedListedAndRemoved() throws Exception {
        FileBrowserDialog picker = FileBrowserTest.openRecordPicker(app, app.getFilesDir().getPath());
        // no screen shows the network button; its handler is the picker's own
        ListView net = list(picker, R.id.button_net);
        NetListAdapter adapter = (NetListAdapter) net.getAdapter();
        ((ViewGroup) adapter.getView(0, null, net)).getChildAt(0).performClick();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        // The save button is disabled while the form is empty and becomes usable once the fields
        // are filled.
        assertFalse(form.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        text(form, R.id.edit_name, "NAS");
        text(form, R.id.edit_server, "nas.local");
        text(form, R.id.edit_path, "share/docs");
        text(form, R.id.edit_domain, "WORK");
        text(form, R.id.edit_user, "me");
        text(form, R.id.edit_password, "p@ss");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The adapter holds exactly one folder once the save has been applied.
        FileBrowserTest.waitFor(() -> adapter.data.names.length == 1);

        // edited: saved again under its own name, not as a second folder
        rowButton(net, 1, 2);
        // The edit form opens filled with the folder's saved values.
        form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("nas.local", ((EditText) form.findViewById(R.id.edit_server)).getText().toString());
        text(form, R.id.edit_server, "nas2.local");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the server changed, and the edited entry stays at index 0.
        FileBrowserTest.waitFor(() -> "nas2.local".equals(adapter.data.entries[0].server));
        // the form's values reach the folder before its row is written again
        FileBrowserTest.waitFor(() -> new NetworkFolderStore(app).getNames().length == 1);

        NetworkFolderStore restarted = new NetworkFolderStore(app);
        assertArrayEquals(new String[]{"NAS"}, restarted.getNames());
        ConnectionConfig folder = restarted.getFolders()[0];
        // The protocol was never set in the form, so it is the first value of the Protocol enum;
        // the other fields come back exactly as typed.
        assertEquals(Arrays.asList(ConnectionConfig.Protocol.values()[0], "nas2.local", "share/docs", "WORK", "me", "p@ss"),
                Arrays.asList(folder.protocol, folder.server, folder.path, folder.domain, folder.username, folder.password));
        restarted.release();

        // opened from the list: the code builds its smb url and hands it to the local file layer,
        // which names no smb client, so nothing is listed below it
        Object before = picker.gridView.getAdapter();
        // Row 1 is the folder, since row 0 of this list is the one that adds a folder.
        net.performItemClick(null, 1, 1);
        FileBrowserTest.waitFor(() -> picker.gridView.getAdapter() != null && picker.gridView.getAdapter() != before);
        // The url has the form domain;user:password@server/path. The '@' in the password is
        // encoded as %40 so it cannot be read as the end of the user part, and the pattern accepts
        // one or more slashes after "smb:".
        assertTrue(picker.currentFile.getPath(), picker.currentFile.getPath().matches("smb:/+WORK;me:p%40ss@nas2\\.local/share/docs"));
        // One entry is listed, matching the picker's habit of listing the parent first.
        assertEquals(1, picker.entries.size());

        net = list(picker, R.id.button_net);
        // Child 3 of the folder's row is the delete button, and yes() confirms the deletion.
        rowButton(net, 1, 3);
        yes();
        FileBrowserTest.waitFor(() -> new NetworkFolderStore(app).getNames().length == 0);
    }

    /** Taps the favourites' "new" row and answers the folder chooser it starts. */
    static void chooseFolder(ListView favs, int resultCode, Intent result) {
        ((ViewGroup) favs.getChildAt(0)).getChildAt(0).performClick();
        // The chooser is started from the adapter's activity, so that activity's shadow records
        // the request.
        ShadowActivity screen = shadowOf(((FavsAdapter) favs.getAdapter()).activity);
        ShadowActivity.IntentForResult started = screen.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, started.intent.getAction());
        // The answer is sent back with this request code; a different code would not reach the
        // adapter's handler.
        assertEquals(10001, started.requestCode);
        // Delivers the result to the activity as if the system chooser had returned it.
        screen.receiveResult(started.intent, resultCode, result);
    }

    @Test
    public void folderChosenFromTheNewFavouriteRowIsAddedAndListedAgain() throws Exception {
        FileBrowserDialog picker = FileBrowserTest.openRecordPicker(app, app.getFilesDir().getPath());
        ListView favs = list(picker, R.id.button_favs);
        FavsAdapter adapter = (FavsAdapter) favs.getAdapter();
        // A cancelled chooser adds nothing, so only Root is listed.
        chooseFolder(favs, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new String[]{"Root"}, adapter.favs.names);

        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADocs");
        chooseFolder(favs, Activity.RESULT_OK, new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        // The new favourite is named from the tree's document id, with %3A decoded to ':' and
        // "URI:" in front.
        assertTrue(Arrays.asList(adapter.favs.names).contains("URI:primary:Docs"));

        // A list opened again from the picker shows the favourite, with the full tree URI stored
        // as its path.
        FavsAdapter reopened = (FavsAdapter) list(picker, R.id.button_favs).getAdapter();
        int index = Arrays.asList(reopened.favs.names).indexOf("URI:primary:Docs");
        assertEquals(tree.toString(), reopened.favs.paths[index]);
    }
}
