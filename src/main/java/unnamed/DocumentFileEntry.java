/*
 * Adapts a Storage Access Framework DocumentFile to the app's FileItem API, routing names, paths,
 * type, size, listing, renaming and streams through the document and the app's ContentResolver.
 * Paths are worked out from the Uri text around the last encoded colon %3A and encoded slashes
 * %2F, and the same text yields a parent when the provider has none. The string constructor
 * normalises that encoding, picks tree, single or file form by API level, and keeps a fallback
 * name for providers that report none.
 */
package unnamed;

import android.net.Uri;
import android.os.Build;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import lib3c.lib3c_2;

public class DocumentFileEntry extends FileItem {
    public DocumentFile documentFile;
    /**
     * Name taken from the Uri text when the provider reports none; only the string constructor
     * sets it.
     */
    public String fallbackName;

    /**
     * Creates this directory inside its parent under getName(). If that fails, it first makes the
     * parent through this same method, recursing up the chain, and retries once. useRoot is not
     * read, and the parent must be a DocumentFileEntry or the cast throws.
     */
    @Override
    public boolean mkdirs(boolean useRoot) {
        if (documentFile != null) {
            DocumentFileEntry parent = (DocumentFileEntry) getParentFile();
            DocumentFile newDir = null;
            if (parent != null && parent.documentFile != null) {
                newDir = parent.documentFile.createDirectory(getName());
                if (newDir == null && parent.mkdirs(false))
                    newDir = parent.documentFile.createDirectory(getName());
            }
            return newDir != null;
        }
        return false;
    }

    /**
     * Without a provider parent, cuts the Uri at the last encoded slash, or just after the last
     * encoded colon. For example, …primary%3ADocs%2FSub gives …primary%3ADocs, which in turn gives
     * …primary%3A; a Uri ending in %3A has nothing left to trim and yields null.
     */
    @Override
    public StorageFile getParentFile() {
        if (documentFile != null) {
            if (documentFile.getParentFile() != null) {
                // we have a real parent - use it
                return new DocumentFileEntry(documentFile.getParentFile());
            }
            // hack to remove last name in Uri
            String uri = documentFile.getUri().toString();
            int pos = uri.lastIndexOf("%3A");
            if (pos != -1 && uri.length() > pos + 3) {
                pos = uri.lastIndexOf("%2F");
                String uriparent;
                if (pos != -1) {
                    uriparent = uri.substring(0, pos);
                } else {
                    uriparent = uri.substring(0, uri.lastIndexOf("%3A") + 3);
                }
                if (!uriparent.equals(documentFile.getUri().toString())) {
                    return FileFactory.createFileFromPath(uriparent);
                }
            }
        }
        return null;
    }

    /**
     * Caches the Uri string in name on first use, so later calls return that cached text.
     */
    @Override
    public String getAbsolutePath() {
        if (name == null && documentFile != null)
            name = documentFile.getUri().toString();
        return name;
    }

    /**
     * Keeps the text from the last slash before the last encoded colon and decodes it, so
     * …/tree/primary%3ADocs%2FA shows as /primary:Docs/A. Without a colon or such a slash it falls
     * back to the absolute path.
     */
    @Override
    public String getDisplayPath() {
        // hack to remove last name in Uri
        String uri = documentFile.getUri().toString();
        int pos = uri.lastIndexOf("%3A");
        if (pos != -1) {
            // A pre-existing slash ?
            pos = uri.substring(0, pos).lastIndexOf('/');
            if (pos != -1) {
                try {
                    return URLDecoder.decode(uri.substring(pos), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // cannot get here as UTF-8 is mandatory
                }
            }
        }
        return getAbsolutePath();
    }

    @Override
    public String getRealPath() {
        if (path == null)
            path = getAbsolutePath();
        return path;
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public String getName() {
        if (documentFile != null && documentFile.getName() != null)
            return documentFile.getName();
        return fallbackName;
    }

    /**
     * Leaves the Uri up to and including the last %3A encoded and decodes the rest, so
     * …primary%3ADocs%2FA%20B becomes …primary%3ADocs/A B.
     */
    @Override
    public String getPath() {
        if (documentFile != null) {
            documentFile.getUri();
            String path = documentFile.getUri().toString();
            int pos = path.lastIndexOf("%3A");
            if (pos != -1) {
                try {
                    path = path.substring(0, pos + 3) + URLDecoder.decode(path.substring(pos + 3), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // cannot get here as UTF-8 is mandatory
                    path = path.substring(0, pos) + path.substring(pos).replace("%2F", "/");
                }
            }
            return path;
        }

        return "";
    }

    @Override
    public void loadType() {
        // Anything the provider reports as neither directory nor file becomes Undefined.
        if (documentFile.isDirectory())
            fileType = lib3c_2.FileType.Directory;
        else if (documentFile.isFile())
            fileType = lib3c_2.FileType.File;
        else
            fileType = lib3c_2.FileType.Undefined;
    }

    @Override
    public Uri getUri() {
        if (documentFile != null)
            return documentFile.getUri();
        return null;
    }

    @Override
    public OutputStream openOutputStream() {
        OutputStream os = null;
        // If opening fails, asks the parent to create a document named getName() and retries the
        // open on this entry's own Uri. A second failure returns null, as does a missing document.
        try {
            if (documentFile != null) {
                os = lib3c_2.requireAppContext().getContentResolver().openOutputStream(documentFile.getUri());
            }
        } catch (Exception ex) {
            try {
                DocumentFileEntry parent = (DocumentFileEntry) getParentFile();
                String filename = getName();
                String ext = "";
                String filenameReal = getName();
                if (filenameReal != null) {
                    int pos = filenameReal.lastIndexOf('.');
                    if (pos != -1 && pos < filenameReal.length()) {
                        ext = filenameReal.substring(pos + 1).toLowerCase(Locale.US);
                    }
                }
                if (parent.documentFile != null) {
                    new DocumentFileEntry(parent.documentFile.createFile(ext, filename));
                }
                os = lib3c_2.requireAppContext().getContentResolver().openOutputStream(documentFile.getUri());
            } catch (Exception ex2) {
                os = null;
            }
        }
        return os;
    }

    @Override
    public InputStream openInputStream() {
        InputStream is = null;
        // Returns null when there is no document or the Uri cannot be found; other exceptions
        // reach the caller.
        try {
            if (documentFile != null) {
                is = lib3c_2.requireAppContext().getContentResolver().openInputStream(documentFile.getUri());
            }
        } catch (FileNotFoundException ignored) {
        }
        return is;
    }

    @Override
    public boolean isValid() {
        return documentFile != null;
    }

    @Override
    public boolean exists() {
        if (documentFile != null)
            return documentFile.exists();
        return false;
    }

    @Override
    public boolean delete() {
        if (documentFile != null)
            return documentFile.delete();
        return false;
    }

    @Override
    public long length() {
        // size caches the length, where -1 means not yet known, and listFiles fills it in for
        // files up front. With no document, 0 is returned and nothing is cached.
        if (size != -1)
            return size;
        if (documentFile != null)
            return size = documentFile.length();
        return 0;
    }

    @Override
    public String getExtension() {
        // Lower-cased text after the last dot: Photo.JPG gives jpg, while a name without a dot or
        // ending in a dot gives an empty string.
        String ext = "";
        String filenameReal = getName();
        if (filenameReal != null) {
            int pos = filenameReal.lastIndexOf('.');
            if (pos != -1 && pos < filenameReal.length()) {
                ext = filenameReal.substring(pos + 1).toLowerCase(Locale.US);
            }
        }
        return ext;
    }

    @Override
    public StorageFile[] listFiles(FileListener listener) {
        // Children the provider gives no name are skipped. Each child is prefilled with its type,
        // where anything not a file counts as a directory, and with its size if it is a file. It
        // is then passed to the listener before the array is built.
        if (documentFile != null) {
            ArrayList<StorageFile> ret = new ArrayList<>();
            FileItem child;
            for (DocumentFile doc : documentFile.listFiles()) {
                if (doc.getName() == null)
                    continue;
                child = new DocumentFileEntry(doc);
                doc.lastModified();
                if (doc.isFile())
                    child.size = doc.length();
                child.fileType = doc.isFile() ? lib3c_2.FileType.File : lib3c_2.FileType.Directory;
                ret.add(child);
                if (listener != null)
                    listener.accept(child, null);
            }
            return ret.toArray(new StorageFile[0]);
        }
        return new StorageFile[0];
    }

    @Override
    public boolean moveTo(StorageFile newLoc) {
        // Only newLoc's name is used: the document is renamed in place, not moved to another
        // folder.
        if (documentFile != null)
            return documentFile.renameTo(newLoc.getName());
        return false;
    }

    /**
     * Creates a file entry for the given path or uri
     * @param rootPath the absolute path or uri to get an entry for
     */
    public DocumentFileEntry(String rootPath) {
        // for storage access framework: %2F is a / but encoded and % is not encoded !
        int pos = rootPath.lastIndexOf("%3A");
        // The tail after the last %3A is encoded only if it holds no %, so …primary%3ADocs/A B
        // becomes …primary%3ADocs%2FA+B while an already encoded tail is left alone.
        if (pos != -1 && !rootPath.substring(pos + 3).contains("%")) {
            try {
                rootPath = rootPath.substring(0, pos + 3) + URLEncoder.encode(rootPath.substring(pos + 3), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // cannot get here as UTF-8 is mandatory
            }
        }

        // Save the path
        try {
            // API 21 and up read the string as a tree Uri, API 19 and 20 as a single document Uri,
            // and older levels as a plain file path. Any exception leaves documentFile null, so
            // isValid reports false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                documentFile = DocumentFile.fromTreeUri(lib3c_2.requireAppContext(), Uri.parse(rootPath));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                documentFile = DocumentFile.fromSingleUri(lib3c_2.requireAppContext(), Uri.parse(rootPath));
            } else {
                documentFile = DocumentFile.fromFile(new File(rootPath));
            }
            if (documentFile != null && documentFile.getName() == null) {
                // Decodes the tail after the last %3A and keeps its last segment:
                // …primary%3ADocs%2FA+B gives A B.
                fallbackName = URLDecoder.decode(rootPath.substring(pos + 3));
                pos = fallbackName.lastIndexOf('/');
                if (pos != -1)
                    fallbackName = fallbackName.substring(pos + 1);
            }
            // When fromTreeUri returns null on API 21 and up, the string is retried as a single
            // document Uri.
            if (documentFile == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                documentFile = DocumentFile.fromSingleUri(lib3c_2.requireAppContext(), Uri.parse(rootPath));
        } catch (Exception ex) {
            // We cannot parse it,
            // This Uri is not supported
        }
    }

    /**
     * Creates a document file entry from a document file
     * @param file the existing DocumentFile to get an entry for
     */
    public DocumentFileEntry(DocumentFile file) {
        documentFile = file;
    }

    /**
     * Creates a document file entry from a file
     * @param file the existing StorageFile to get an entry for
     */
    public DocumentFileEntry(StorageFile file) {
        documentFile = StorageFiles.getDocumentFile(lib3c_2.requireAppContext(), file);
    }
}
