package unnamed;

import java.util.Locale;

/**
 * Opens the archive at a path as a FileSource: a tar file (plain or gzipped) as a TarFile, a lone
 * gzip file as a TarArchive, anything else (zip, jar, apk) as a ZipArchive.
 */
public class FileSources {

    /**
     * Returns null when the archive cannot be read.
     */
    public static FileSource open(String path) {
        String name = path.toLowerCase(Locale.US);
        FileSource source;
        if (name.endsWith(".tar") || name.endsWith(".tar.gz") || name.endsWith(".tgz") || name.endsWith(".a")
                || name.matches(".*\\.win[0-9]*")) {
            source = new TarFile(path, true);
        } else if (name.endsWith(".gz") || name.endsWith(".gzip")) {
            source = new TarArchive(path, true);
        } else {
            source = new ZipArchive(path);
        }
        if (!source.isValid()) {
            source.close();
            return null;
        }
        return source;
    }

    public static void close(FileSource source) {
        source.close();
    }
}
