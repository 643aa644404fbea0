package unnamed;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Lists and opens ArchiveEntry items from one path. isValid reports whether it can be used.
 */
public interface FileSource {

	void reload();

	ArrayList<ArchiveEntry> listFiles();

	ArchiveEntry findFile(String fileName);

	InputStream openStream(ArchiveEntry entry);

	void close();

	String getPath();

	boolean isValid();
}
