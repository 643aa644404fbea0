/*
 * Presents a ZIP file as a FileSource. The constructor opens it and optionally lists its entries,
 * and reload builds the entry list once, adding folder entries for paths the archive names only
 * implicitly. findFile, listFiles and openStream serve lookups and reads from that list. A failed
 * open leaves zipFile null, which isValid reports.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipArchive implements FileSource, Comparable {
	public ZipFile zipFile;
	public String path;
	public ArrayList<FileInfo> entries;

	public ZipArchive(String fPath) {
		this(fPath, true);
	}

	public ZipArchive(String fPath, boolean getList) {
		entries = new ArrayList<FileInfo>();
		this.path = fPath;
		zipFile = null;

		try {
			zipFile = new ZipFile(fPath);
			if (getList)
				reload();
		} catch (Exception e) {
			// On any failure the half-opened file is closed and zipFile is set to null, so isValid
			// returns false.
			Log.e("3c.files", "Failed to read ZIP file from " + fPath);
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e1) {
				}
				zipFile = null;
			}
		}
	}

	@Override
	public void finalize() throws Throwable {
		close();

		super.finalize();
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public boolean isValid() {
		return zipFile != null;
	}

	@Override
	public void close() {

		if (zipFile != null) {
			try {
				zipFile.close();
			} catch (IOException e) {
			}
			zipFile = null;
		}
	}

	@Override
	public void reload() {
		// Runs only when the list is empty, so repeat calls do nothing and the list is never
		// duplicated.
		if (zipFile != null && entries.size() == 0) {
			// Load files, collecting parent folders that have no entry of their own
			ArrayList<String> folders = new ArrayList<String>();
			ArrayList<String> directories = new ArrayList<String>();
			Enumeration<? extends ZipEntry> myEntries = zipFile.entries();
			while (myEntries.hasMoreElements()) {
				ZipEntry entry = myEntries.nextElement();
				entries.add(new ZipEntryImpl(entry));
				if (entry.isDirectory()) {
					directories.add(entry.getName());
				}
				String name2 = entry.getName();
				int index2 = name2.lastIndexOf('/');
				if (index2 != -1) {
					name2 = name2.substring(0, index2 + 1);
					// Records the parent folder of each entry. When that folder already has its
					// own directory entry, its parent is recorded instead, so missing ancestors
					// are still created.
					if (!folders.contains(name2)) {
						if (!directories.contains(name2)) {
							folders.add(name2);
						} else {
							// use an upper folder instead
							index2 = name2.lastIndexOf('/', name2.length() - 2);
							if (index2 != -1) {
								name2 = name2.substring(0, index2 + 1);
								if (!folders.contains(name2) && !directories.contains(name2)) {
									folders.add(name2);
								}
							}
						}
					}
				}
			}

			// add missing folders now
			int count2 = folders.size();
			for (int i = 0; i < count2; i++) {
				String name2 = folders.get(i);
				int index2 = name2.length() - 1;

				// create intermediate folders
				do {
					name2 = name2.substring(0, index2 + 1);

					// verify the folder does not exist already
					boolean inList = false;
					int count3 = entries.size();
					for (int j = 0; j < count3; j++) {
						if (entries.get(j).getName().equals(name2)) {
							inList = true;
							break;
						}
					}
					if (!inList) {
						entries.add(new ZipEntryImpl(new ZipEntry(name2)));
						index2 = name2.lastIndexOf('/', name2.length() - 2);
					} else
						index2 = -1;
				} while (index2 != -1);
			}
		}
	}

	@Override
	public FileInfo findFile(String path) {
		int count = entries.size();
		for (int i = 0; i < count; i++) {
			FileInfo file = entries.get(i);
			if (file.getName().equals(path)) {
				return entries.get(i);
			}
		}

		return null;
	}

	@Override
	public ArrayList<FileInfo> listFiles() {
		return entries;
	}

	@Override
	public InputStream openStream(FileInfo file) {
		try {
			if (zipFile != null && file != null) {
				// The cast requires the FileInfo to be a ZipEntry; an IOException is printed and
				// null is returned.
				return zipFile.getInputStream((ZipEntry) file);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int compareTo(Object o) {
		ZipArchive another = (ZipArchive) o;
		if (another == null)
			return 1;
		return path.compareTo(another.path);
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof ZipArchive) {
			ZipArchive another = (ZipArchive) o;
			int res = 1;
			if (another != null)
			{
				res = path.compareTo(another.path);
			}
			if (res == 0) return true;
		}
		return false;
	}

}
