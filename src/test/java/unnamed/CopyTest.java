/*
 * Tests copying and moving folders through CopyTask and MoveTask, with the progress screen and its
 * conflict questions driven by hand under Robolectric. Each test first clears static state,
 * registers binders for the two progress services, and builds a settings activity to start the
 * task from. It then starts the task, builds the progress activity from the intent that the task
 * started, and waits for the task before checking the files on disk. The steps must come in this
 * order: the progress screen can only be built after the task has queued its intent, and binding
 * works only once the binders are registered.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ccc71.pmw2.LauncherProcess;
import ccc71.pmw2.pro.R;
import ccc71.pmw2.settings;
import lib3c.ui.progress.lib3c_progress_service;
import lib3c.ui.progress.lib3c_ui_progress;
import lib3c.ui.progress.lib3c_ui_progress_service;

/**
 * Copying and moving folders with the progress screen, from the app's screens (in the launcher's
 * process, which shows the questions).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherProcess.class)
public class CopyTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Uses the same reset as the file picker tests, so the settings and databases that the
        // copy reads do not depend on which test ran before.
        FileBrowserTest.newProcess();
    }

    /** Lets the progress screen bind its service, as Android creates and binds it. */
    static void bindableProgressServices(Application app) {
        // The loop covers both the base service and its UI subclass, since the progress screen may
        // bind either.
        for (Class<? extends lib3c_progress_service> service : Arrays.asList(lib3c_progress_service.class, lib3c_ui_progress_service.class)) {
            Intent bind = new Intent().setComponent(new ComponentName(app, service));
            // Builds and creates the service as Android would, then takes the binder it returns
            // from onBind for this exact intent.
            IBinder binder = Robolectric.buildService(service, bind).create().get().onBind(bind);
            // After this, a bindService with this intent is answered with this component and
            // binder, so the progress screen's connection receives a working binder.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), binder);
        }
    }

    /** The next progress screen that was started, or null. */
    static Intent nextProgressScreen(Application app) {
        Intent started;
        // Each call to getNextStartedActivity takes an intent off Robolectric's queue. Intents for
        // other activities are dropped on the way, and a second call returns the next progress
        // screen, not the same one.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (started.getComponent().getClassName().equals(lib3c_ui_progress.class.getName())) return started;
        }
        return null;
    }

    static void waitFor(TaskRunner<?, ?, ?> task) throws InterruptedException {
        // The condition is polled up to 300 times, 50 ms apart, about 15 seconds in all, and the
        // shared waitFor asserts if the task has not finished by then.
        FileBrowserTest.waitFor(() -> task.getStatus() == TaskRunner.Status.FINISHED);
        // Runs anything the task posted to the main thread at the end, so that the progress
        // screen's last update and finish have happened before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void copyOfAFolderShowsProgressAndEndsWithTheSameBytes() throws Exception {
        File src = new File(app.getFilesDir(), "src");
        assertTrue(new File(src, "sub").mkdirs());
        byte[] a = "hello".getBytes(), b = new byte[3000];
        // Fills the buffer with a varying pattern so that a truncated or shifted copy would not
        // match; for example, i = 9 gives 279, which is stored as byte 23.
        for (int i = 0; i < b.length; i++) b[i] = (byte) (i * 31);
        Files.write(new File(src, "a.txt").toPath(), a);
        Files.write(new File(src, "sub/b.bin").toPath(), b);
        File dst = new File(app.getFilesDir(), "dst");
        assertTrue(dst.mkdirs());
        bindableProgressServices(app);
        // The settings activity is the context the task uses to start the progress screen.
        Activity screen = Robolectric.buildActivity(settings.class).setup().get();

        // the copy waits after its first entry until the progress screen is up
        CountDownLatch shown = new CountDownLatch(1);
        ArrayList<String> copied = new ArrayList<>();
        ProgressListener listener = new ProgressListener() {
            @Override
            public void onResult(boolean result, Object[] data) {
                // Calls without data are skipped, so only per-entry results are counted.
                if (data == null) return;
                copied.add(((StorageFile) data[0]).getName());
                try {
                    // Holds the task on its first entry until the progress screen exists, so the
                    // screen receives every update. After the countdown, later calls return at
                    // once; if the screen never appears, the wait gives up after 5 seconds and the
                    // copy goes on.
                    shown.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
        };
        ArrayList<StorageFile> sources = new ArrayList<>();
        sources.add(FileFactory.createFileFromPath(src.getPath()));
        CopyTask task = new CopyTask(screen, "Copying", R.drawable.share, sources, FileFactory.createFileFromPath(dst.getPath()), true, listener);
        task.executeParallel();
        // Builds the progress screen from the intent the task queued. The task must have started
        // it before this line runs.
        lib3c_ui_progress progress = Robolectric.buildActivity(lib3c_ui_progress.class, nextProgressScreen(app)).setup().get();
        AlertDialog dialog = progress.dialog;
        // Lets the screen's pending main-thread work, such as its service connection, run before
        // the copy is released.
        shadowOf(Looper.getMainLooper()).idle();
        shown.countDown();
        waitFor(task);

        // the last entry: its bytes, and the 4th of 4 entries (src, a.txt, sub, b.bin)
        assertEquals("Copying", progress.title);
        assertEquals(FormatUtils.formatBytes(3000L) + " / " + FormatUtils.formatBytes(3000L),
                ((TextView) dialog.findViewById(R.id.count1)).getText().toString());
        // count2 is zero-based here: the 4th of 4 entries reads "3 / 4".
        assertEquals("3 / 4", ((TextView) dialog.findViewById(R.id.count2)).getText().toString());
        assertTrue(progress.isFinishing());
        assertTrue(task.success);
        // Four results means one for each entry, the two folders included.
        assertEquals(4, copied.size());
        // The source folder itself is copied under the destination, so the files land in dst/src
        // and not directly in dst.
        assertArrayEquals(a, Files.readAllBytes(new File(dst, "src/a.txt").toPath()));
        assertArrayEquals(b, Files.readAllBytes(new File(dst, "src/sub/b.bin").toPath()));
        // A copy leaves the source in place.
        assertTrue(new File(src, "sub/b.bin").exists());
    }

    @Test
    public void moveIntoAFolderHoldingTheSameFolderCopiesThenDeletesTheSource() throws Exception {
        File from = new File(app.getFilesDir(), "from"), to = new File(app.getFilesDir(), "to");
        assertTrue(new File(from, "widgets/deep").mkdirs());
        assertTrue(new File(to, "widgets").mkdirs());
        Files.write(new File(from, "widgets/deep/w.txt").toPath(), "w".getBytes());
        Files.write(new File(from, "top.txt").toPath(), "t".getBytes());
        Files.write(new File(to, "widgets/kept.txt").toPath(), "k".getBytes());
        bindableProgressServices(app);
        Activity screen = Robolectric.buildActivity(settings.class).setup().get();

        // "widgets" cannot be renamed onto the one already there, so it is merged by copying
        MoveTask move = new MoveTask(FileFactory.createFileFromPath(to.getPath()), FileFactory.createFileFromPath(from.getPath()), screen);
        move.executeUI();
        waitFor(move);
        // The started progress screen carries the moving text as its title extra.
        assertEquals(app.getString(R.string.text_moving), nextProgressScreen(app).getStringExtra("ccc71.progress.title"));
        // Polls instead of checking once, so source entries still being removed after the task
        // reports FINISHED are waited for. The "from" folder itself must remain, since list() on a
        // missing folder would return null.
        FileBrowserTest.waitFor(() -> from.list().length == 0);
        assertArrayEquals("w".getBytes(), Files.readAllBytes(new File(to, "widgets/deep/w.txt").toPath()));
        // The existing kept.txt survives, so the folders are merged and the destination folder is
        // not replaced.
        assertArrayEquals("k".getBytes(), Files.readAllBytes(new File(to, "widgets/kept.txt").toPath()));
        assertArrayEquals("t".getBytes(), Files.readAllBytes(new File(to, "top.txt").toPath()));
    }

    @Test
    public void aFileAlreadyInTheDestinationIsAskedAboutAndCanBeRenamedOrKept() throws Exception {
        File src = new File(app.getFilesDir(), "src2"), dst = new File(app.getFilesDir(), "dst2");
        assertTrue(src.mkdirs());
        // Gives the destination a src2/a.txt in advance, so copying src2 meets a name that is
        // already taken.
        assertTrue(new File(dst, "src2").mkdirs());
        Files.write(new File(src, "a.txt").toPath(), "new".getBytes());
        Files.write(new File(dst, "src2/a.txt").toPath(), "old".getBytes());
        bindableProgressServices(app);
        Activity screen = Robolectric.buildActivity(settings.class).setup().get();
        ArrayList<StorageFile> sources = new ArrayList<>();
        sources.add(FileFactory.createFileFromPath(src.getPath()));
        CopyTask task = new CopyTask(screen, "Copying", R.drawable.share, sources, FileFactory.createFileFromPath(dst.getPath()), true, null);
        task.executeParallel();
        Robolectric.buildActivity(lib3c_ui_progress.class, nextProgressScreen(app)).setup();
        // Waits for the conflict question, identified by its rename button, which appears only
        // after the copy reaches a.txt.
        FileBrowserTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.button_rename) != null);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The question names the entry that conflicts.
        assertEquals("a.txt", ((TextView) ask.findViewById(R.id.info_name)).getText().toString());
        ask.findViewById(R.id.button_rename).performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        // The rename dialog's text field is found by walking its views rather than by id.
        editText(rename.getWindow().getDecorView()).setText("b.txt");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(task);
        // Renaming writes the new file under the typed name and leaves the old one untouched.
        assertArrayEquals("old".getBytes(), Files.readAllBytes(new File(dst, "src2/a.txt").toPath()));
        assertArrayEquals("new".getBytes(), Files.readAllBytes(new File(dst, "src2/b.txt").toPath()));

        // copied again, "no to all" keeps the file that is there
        task = new CopyTask(screen, "Copying", R.drawable.share, sources, FileFactory.createFileFromPath(dst.getPath()), true, null);
        // The destination now holds both a.txt and b.txt, and the source still has a.txt, so the
        // same conflict comes up again.
        task.executeParallel();
        Robolectric.buildActivity(lib3c_ui_progress.class, nextProgressScreen(app)).setup();
        // Excludes the earlier rename dialog, which may still be the latest, so the wait ends only
        // on the new question.
        FileBrowserTest.waitFor(() -> ShadowDialog.getLatestDialog() != rename && ShadowDialog.getLatestDialog().findViewById(R.id.button_no_all) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_no_all).performClick();
        waitFor(task);
        // "No to all" skips the conflicting file, so the old contents remain.
        assertArrayEquals("old".getBytes(), Files.readAllBytes(new File(dst, "src2/a.txt").toPath()));
    }

    @Test
    public void aFileThatFailsIsReportedThoughTheLastOneCopies() throws Exception {
        File src = new File(app.getFilesDir(), "src3"), dst = new File(app.getFilesDir(), "dst3");
        assertTrue(src.mkdirs());
        assertTrue(dst.mkdirs());
        // a link to nothing cannot be read
        Files.createSymbolicLink(new File(src, "gone.txt").toPath(), new File(src, "missing").toPath());
        Files.write(new File(src, "b.txt").toPath(), "b".getBytes());
        bindableProgressServices(app);
        Activity screen = Robolectric.buildActivity(settings.class).setup().get();
        ArrayList<StorageFile> sources = new ArrayList<>();
        // Each file is its own source, so a failure on the first does not stop the second.
        sources.add(FileFactory.createFileFromPath(new File(src, "gone.txt").getPath()));
        sources.add(FileFactory.createFileFromPath(new File(src, "b.txt").getPath()));
        CopyTask task = new CopyTask(screen, "Copying", R.drawable.share, sources, FileFactory.createFileFromPath(dst.getPath()), true, null);
        task.executeParallel();
        Robolectric.buildActivity(lib3c_ui_progress.class, nextProgressScreen(app)).setup();
        waitFor(task);
        assertArrayEquals("b".getBytes(), Files.readAllBytes(new File(dst, "b.txt").toPath()));
        // Exactly the broken link is recorded as failed.
        assertEquals(1, task.failedFiles.size());
        assertFalse("the failure is reported", task.success);
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null if the tree has
     * none.
     */
    static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
