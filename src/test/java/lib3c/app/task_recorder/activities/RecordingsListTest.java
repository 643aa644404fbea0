/*
 * Records three samples, opens the recordings list and waits for its row, then drives the row's
 * context menu through choose(). The comment item opens a dialog whose text is saved into the
 * file. Deleting after a confirmation empties the list and removes the file. A second test drops a
 * text file into the same folder and checks that it is listed as well, in name order.
 */
package lib3c.app.task_recorder.activities;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import ccc71.pmw2.pro.R;
import lib3c.app.task_recorder.RecorderTest;
import lib3c.app.task_recorder.schedulers.recorder_scheduler;

/**
 * The recordings list on a recording made by the recorder: its row, the comment edited from the
 * row's context menu, and deleting it from there.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordingsListTest {

    /**
     * Reads the view with the given id in the first row, rebuilt from the adapter so that it shows
     * the current data.
     */
    static String text(ListView list, int id) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    /** Long-presses the first row and picks that item of its context menu. */
    static void choose(recordings_list activity, ListView list, int item) {
        // The row view and position 0 go into the menu info, which is how the activity knows which
        // recording the chosen item acts on.
        View row = list.getAdapter().getView(0, null, list);
        activity.onCreateContextMenu(new ContextMenuBuilder(activity), list, new AdapterView.AdapterContextMenuInfo(row, 0, 0));
        activity.onContextItemSelected(new RoboMenuItem(item));
    }

    @Test
    public void listsARecordingKeepsItsEditedCommentAndDeletesIt() throws Exception {
        File file = RecorderTest.record(3);
        recordings_list activity = Robolectric.buildActivity(recordings_list.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_recordings);
        // Files are listed asynchronously, so this polls until the single recording's row appears.
        RecorderTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // 3 samples a minute apart
        assertEquals("2m", text(list, R.id.mark_duration));
        assertEquals("1m", text(list, R.id.interval));

        choose(activity, list, R.id.menu_record_comment);
        // The comment menu item has just opened this dialog, so it is the latest one.
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.comment).setText("idle night");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        // Saving is asynchronous; both sides are trimmed, so any padding around the stored comment
        // does not matter.
        RecorderTest.waitFor(() -> text(list, R.id.comment).trim().equals("idle night"));
        // Reloading the file shows that the comment was written to disk and not only to the row.
        assertEquals("idle night", recorder_scheduler.loadRecording(file.getPath()).comment.trim());
        // the samples are still there
        assertEquals(120, recorder_scheduler.loadRecording(file.getPath()).totalRecording);

        choose(activity, list, R.id.menu_record_delete);
        // The delete item asks for confirmation first; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The empty-list view appears only once no recording is left.
        RecorderTest.waitFor(() -> activity.findViewById(R.id.no_recording).getVisibility() == View.VISIBLE);
        assertEquals(false, file.exists());
    }

    @Test
    public void aFileThatIsNoRecordingIsListedBesideTheRecording() throws Exception {
        File file = RecorderTest.record(3);
        // A file with no recording data in the same folder checks that listing tolerates it
        // instead of dropping it.
        Files.write(new File(file.getParentFile(), "notes.txt").toPath(), "Refresh Rate: soon\n".getBytes());
        recordings_list activity = Robolectric.buildActivity(recordings_list.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_recordings);
        // Both files are listed, so the count is 2.
        RecorderTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // names in descending order: the recording (a date) comes after "notes.txt"
        assertEquals("2m", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.mark_duration)).getText().toString());
    }
}
