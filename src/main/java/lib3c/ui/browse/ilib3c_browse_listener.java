package lib3c.ui.browse;

import unnamed.StorageFile;

/**
 * Receives the outcome of a file browser and supplies the icons of its rows. A null file stands
 * for the ".." row.
 */
public interface ilib3c_browse_listener {
    int getIcon(StorageFile file);

    int getIcon(boolean isDirectory, String name);

    void onSelected(StorageFile file);

    void onCancelled();
}
