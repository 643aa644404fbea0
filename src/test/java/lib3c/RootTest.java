/*
 * Runs the shell and root helpers on a Robolectric device without root. The root check and a
 * command asked to run as root must both stay away from su. The file helpers, asked to act as
 * root, must still make, chmod, read and remove a real file through the app's own calls.
 */
package lib3c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;

import unnamed.CommandSession;

/**
 * The shell/root layer where the device has no root: ensureRoot answers no, a command asked to
 * run as root takes the code's own non-root path, and no su shell is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class RootTest {
    @Test
    public void rootCommandRunsWithoutRootAndOpensNoSu() {
        RuntimeEnvironment.getApplication();
        // Both the check and the shared flag must say no, so the command below asks for root on a
        // device that has none.
        assertFalse(lib3c_2.ensureRoot());
        assertFalse(CommandSession.rootAvailable);

        // The true argument asks for root; a single all-digit uid other than 0, root's uid, shows
        // the command ran as this process's own user.
        List<String> output = new CommandSession("id -u", true).run(CommandSession.defaultTimeout).getOutput();
        assertEquals(1, output.size());
        assertTrue(output.get(0).matches("\\d+"));
        assertNotEquals("0", output.get(0));
        // The main_su session exists in the map, since it is dereferenced here, but it was never
        // opened.
        assertFalse(CommandSession.sessions.get("main_su").isOpen());
    }

    @Test
    public void rootFileCallsFallBackToTheAppsOwnCalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String dir = app.getFilesDir() + "/root_test";
        assertTrue(lib3c_2.makeDirectory(dir));
        File file = new File(dir, "f");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("one\ntwo\n");
        }

        // Mode 600 gives the owner read and write and nothing else, which java.nio reads back on
        // the host file system as rw-------.
        assertTrue(lib3c_2.chmodPath(true, false, "600", file.getPath()));
        assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())));
        assertEquals(List.of("one", "two"), lib3c_2.readFileLines(true, file.getPath()));
        // removePath is given the directory, not the file, so it must remove the directory
        // together with what it holds.
        assertTrue(lib3c_2.removePath(true, dir));
        assertFalse(new File(dir).exists());
    }
}
