package unnamed;

import android.app.Application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * The archive layer under the file picker: tar header parsing, reading entries back out of a tar,
 * and the path rules of archive urls.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {
    final Application app = RuntimeEnvironment.getApplication();

    static byte[] header(String name, String size, char type) {
        byte[] h = new byte[512];
        System.arraycopy(name.getBytes(StandardCharsets.US_ASCII), 0, h, 0, name.length());
        System.arraycopy(size.getBytes(StandardCharsets.US_ASCII), 0, h, 124, size.length());
        h[156] = (byte) type;
        return h;
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[300];
        int count;
        while ((count = in.read(buffer, 0, buffer.length)) != -1) out.write(buffer, 0, count);
        return out.toByteArray();
    }

    static List<String> names(StorageFile[] files) {
        List<String> names = new ArrayList<>();
        for (StorageFile file : files) names.add(file.getName());
        names.sort(null);
        return names;
    }

    @Test
    public void tarHeaderFieldsAreParsed() {
        // a name filling its 100 bytes has no terminating zero; the size is octal, its leading
        // zeros or spaces skipped, ended by a space, zeros inside it kept
        String longName = new String(new char[100]).replace('\0', 'n');
        TarEntry entry = new TarEntry(header(longName + "tail", "00000001750 ", '0'));
        assertEquals(longName, entry.getName());
        assertEquals(1000, entry.header.size);
        assertFalse(entry.isDirectory());
        assertEquals(512, new TarEntry(header("f", "  1000\0", '0')).header.size);
        assertEquals(493, FileFactory.parseOctal("0000755 \0".getBytes(StandardCharsets.US_ASCII), 0, 8));
        // a directory by its type flag '5', or by a name ending in '/'
        assertTrue(new TarEntry(header("d", "0", '5')).isDirectory());
        assertTrue(new TarEntry(header("d/", "0", '0')).isDirectory());
    }

    @Test
    public void tarEntriesAreReadBackInAnyOrder() throws Exception {
        byte[] one = new byte[1000];
        for (int i = 0; i < one.length; i++) one[i] = (byte) (i * 7);
        ByteArrayOutputStream tar = new ByteArrayOutputStream();
        FileBrowserTest.tar(tar, "one.bin", one, '0');
        FileBrowserTest.tar(tar, "r.txt", "old".getBytes(), '0');
        FileBrowserTest.tar(tar, "r.txt", "new!".getBytes(), '0');
        FileBrowserTest.tar(tar, "x/y/z.txt", "z".getBytes(), '0');
        tar.write(new byte[1024]);
        File plain = new File(app.getFilesDir(), "t.tar");
        Files.write(plain.toPath(), tar.toByteArray());
        File gzipped = new File(app.getFilesDir(), "t.tar.gz");
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(gzipped))) {
            out.write(tar.toByteArray());
        }

        // an entry repeated right after itself is listed once, as the later one; folders that
        // have no entry of their own are listed too
        TarFile file = (TarFile) FileSources.open(plain.getPath());
        List<String> listed = new ArrayList<>();
        for (FileInfo info : file.listFiles()) listed.add(info.getName());
        assertEquals(Arrays.asList("one.bin", "r.txt", "x/y/z.txt", "x/y/", "x/"), listed);
        assertArrayEquals("new!".getBytes(), read(file.openStream(file.findFile("r.txt"))));
        // an entry before the stream's position: the archive is opened again at its header
        assertArrayEquals(one, read(file.openStream(file.findFile("one.bin"))));
        assertArrayEquals("z".getBytes(), read(file.openStream(file.findFile("x/y/z.txt"))));
        file.close();

        // the same through the picker's url of an entry in the gzipped tar
        FileItem entry = FileFactory.createFileFromPath("tar://" + gzipped + "/one.bin");
        assertTrue(entry.isFile());
        assertEquals(1000, entry.length());
        assertArrayEquals(one, read(entry.openInputStream()));
    }

    @Test
    public void archiveUrlsSplitAtTheArchiveAndComeBackFromTheirListing() throws Exception {
        File dir = app.getFilesDir();
        FileBrowserTest.archives(dir);
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(new File(dir, "c.gz")))) {
            out.write("c".getBytes());
        }
        Files.write(new File(dir, "bad.zip").toPath(), "not a zip".getBytes());

        // the archive ends at ".zip" (or ".apk", ".tar", ".gz"), or at a ':' after the scheme
        ArchiveFile f = (ArchiveFile) FileFactory.createFileFromPath("zip://" + dir + "/a.zip/d/e/f.txt");
        assertEquals(dir + "/a.zip", f.archive.getPath());
        assertEquals("d/e/f.txt", f.entryPath);
        assertEquals("f.txt", f.getName());
        assertTrue(f.isFile());
        assertEquals("x/", ((ArchiveFile) FileFactory.createFileFromPath("tar://" + dir + "/b.tar:x/")).entryPath);
        assertEquals("x/y/", ((ArchiveFile) FileFactory.createFileFromPath("tar://" + dir + "/b.tar/x/y/")).entryPath);

        // direct children only; the url of each child opens that child again
        FileItem root = FileFactory.createFileFromPath("zip://" + dir + "/a.zip");
        StorageFile[] children = root.listChildren();
        assertEquals(Arrays.asList("d", "top.txt"), names(children));
        for (StorageFile child : children) {
            ArchiveFile again = (ArchiveFile) FileFactory.createFileFromPath(child.getPath());
            assertEquals(((ArchiveFile) child).entryPath, again.entryPath);
            assertEquals(((FileItem) child).isDirectory(), again.isDirectory());
        }

        // up: a folder made up from the entry names, the archive's root, the folder holding it
        FileItem e = FileFactory.createFileFromPath("zip://" + dir + "/a.zip/d/e/");
        FileItem d = (FileItem) e.getParentFile();
        assertEquals("d/", ((ArchiveFile) d).entryPath);
        FileItem top = (FileItem) d.getParentFile();
        assertEquals("zip://" + dir + "/a.zip/", top.getPath());
        assertEquals(dir.getPath(), top.getParentFile().getPath());
        assertTrue(top.getParentFile() instanceof LocalFile);

        // the kind of archive goes by the name; what cannot be read as one gives none
        assertTrue(FileSources.open(dir + "/b.tar") instanceof TarFile);
        assertTrue(FileSources.open(dir + "/a.zip") instanceof ZipArchive);
        assertTrue(FileSources.open(dir + "/c.gz") instanceof TarArchive);
        assertNull(FileSources.open(dir + "/bad.zip"));

        assertEquals("/a/b", FileFactory.joinPath("/a/", "/b"));
        assertEquals("/a/b", FileFactory.joinPath("/a", "b"));
        assertEquals("/a/b", FileFactory.joinPath("/a/", "b"));
    }
}
