package unnamed;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Lists and opens FileInfo items from one path. isValid reports whether it can be used.
 */
public interface FileSource {

	void reload();

	ArrayList<FileInfo> listFiles();

	FileInfo findFile(String fileName);

	InputStream openStream(FileInfo entry);

	void close();

	String getPath();

	boolean isValid();
}
