/*
 * Saves the network folder edited in a dialog view. On a background thread it removes the old
 * entry by name, copies the text fields and the selected protocol into folder, picks a name not
 * yet in the store, inserts a row into explorer_net_folders and updates the store's map. names and
 * folders are read and the store released whether the insert succeeds or throws. onPostExecute
 * hands those lists to the callback adapter and notifies shares.
 */
package unnamed;

import android.content.ContentValues;
import android.view.ViewGroup;
import android.widget.EditText;

import lib3c.ui.widgets.lib3c_drop_down;

public class SaveNetFolderTask extends TaskRunner<Void,Void,Void> {
    public String[] names;
    public ConnectionConfig[] folders;
    public final NetListAdapter parent;
    public final ConnectionConfig folder;
    public final ViewGroup view;
    public final lib3c_drop_down typeSpinner;
    public final NetListAdapter callback;

    public SaveNetFolderTask(NetListAdapter parent, ConnectionConfig folder, ViewGroup view, lib3c_drop_down typeSpinner, NetListAdapter callback) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.parent = parent;
        this.folder = folder;
        this.view = view;
        this.typeSpinner = typeSpinner;
        this.callback = callback;
    }

    @Override
    public Void doInBackground(Void... arg0) {
        NetworkFolderStore store = new NetworkFolderStore(NetListAdapter.getContext(parent));

        // A new folder has a null name, so nothing is removed for it.
        if (folder.name != null) store.remove(folder.name);

        EditText nameText = (EditText) view.findViewById(IdRes.edit_name);
        folder.name = nameText.getText().toString();

        EditText domainText = (EditText) view.findViewById(IdRes.edit_domain);
        folder.domain = domainText.getText().toString();

        EditText username = (EditText) view.findViewById(IdRes.edit_user);
        folder.username = username.getText().toString();

        EditText password = (EditText) view.findViewById(IdRes.edit_password);
        folder.password = password.getText().toString();

        EditText serverText = (EditText) view.findViewById(IdRes.edit_server);
        folder.server = serverText.getText().toString();

        EditText pathText = (EditText) view.findViewById(IdRes.edit_path);
        folder.path = pathText.getText().toString();

        // The spinner position is used as the Protocol ordinal, so the spinner's order must match
        // Protocol.values().
        folder.protocol = ConnectionConfig.Protocol.values()[typeSpinner.getSelected()];

        // Find unique name
        String name = folder.name;
        int i = 2;
        while (true) {
            // Loads the store lazily when its map is empty.
            if (store.folders.size() == 0) store.load();
            ConnectionConfig existing = store.folders.get(name);
            if (existing == null) break;
            // Suffixes start at 2: if "Home" and "Home (2)" exist, the saved name becomes "Home
            // (3)".
            name = folder.name + " (" + i + ")";
            i++;
        }
        folder.name = name;

        // Generate an entry
        ContentValues values = new ContentValues();
        values.put("name", name);
        // The type column holds the ordinal, so reordering Protocol changes how stored rows read
        // back.
        values.put("type", folder.protocol.ordinal());
        values.put("path", folder.path);
        values.put("domain", folder.domain);
        values.put("password", folder.password);
        values.put("user", folder.username);
        values.put("server", folder.server);

        try {
            // Insert entry
            store.getDatabase().insert("explorer_net_folders", null, values);
        }
        catch (Exception ignored) {
            // On a failed insert the current lists are still returned, so the UI shows the set
            // without the new folder.
            names = store.getNames();
            folders = store.getFolders();
            store.release();
            return null;
        }

        // Update list
        if (store.folders.size() == 0) store.load();
        else store.folders.put(name, folder);

        // Retrieve names and entries
        names = store.getNames();
        folders = store.getFolders();
        store.release();
        return null;
    }

    @Override
    public void onPostExecute(Void arg0) {
        // Runs on the UI side after doInBackground has filled names and folders.
        NetListAdapter.setEntries(callback, names, folders);
        NetListAdapter.notifyShares();
    }
}
