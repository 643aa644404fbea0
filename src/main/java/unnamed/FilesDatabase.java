package unnamed;

import android.content.Context;

/**
 * The database storage for the file store activities
 */
public class FilesDatabase extends RefCountedDatabase {
    /**
     * Constructor
     *
     * @param context the app context to use for the database access
     */
    public FilesDatabase(Context context) {
        // Opens the same lib3c_files.db as NetworkFolderStore through the shared schema.
        super(context, new FilesDbSchema());
    }
}
