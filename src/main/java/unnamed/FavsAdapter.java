/*
 * Shows favourites held in two parallel arrays, names and paths, below an extra first row for
 * creating a new favourite, so each list position is one higher than its array index. getView tags
 * each row with its array index, and the edit and delete callbacks read that tag back to find
 * their entry. A stored name may start with "SD:" or "URI:", which picks the icon and is stripped
 * before display. Deleting rebuilds both arrays one shorter, releases persisted access for URI
 * entries and passes the stored name to a ScriptRunnerThread.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import lib3c.ui.browse.widgets.lib3c_browse_edit_item;
import lib3c.ui.browse.widgets.lib3c_browse_new_fav_item;

public class FavsAdapter extends BaseAdapter implements lib3c_browse_edit_item.OnEditListener,
        lib3c_browse_edit_item.OnDeleteListener, lib3c_browse_new_fav_item.OnNewListener {

    /**
     * names[i] and paths[i] describe one favourite. The delete path sizes both replacement arrays
     * from names.length, so the two arrays must stay the same length.
     */
    public static class FavsData {
        public String[] names;
        public String[] paths;
    }

    /**
     * This holds the caller's FavsData object itself. A delete swaps new arrays into that object,
     * so anyone holding the same FavsData sees the shorter arrays.
     */
    public FavsData favs;
    public Activity activity;
    public boolean lightIcons;
    public boolean useIcons;
    public int bgColor;
    public lib3c_browse_new_fav_item newFavItem;


    public FavsAdapter(Activity activity, FavsData favs) {
        this.favs = favs;
        this.activity = activity;

        int newIconId;
        // The preferences are read here only once. Rows made later use the useIcons/lightIcons/bgColor
        // captured below, so a theme change needs a new adapter.
        if (Prefs.useIcons()) {
            if (Prefs.lightIcons()) {
                newIconId = DrawableRes.ic_action_edit_light;
            } else {
                newIconId = DrawableRes.ic_action_edit;
            }
        } else
            newIconId = DrawableRes.marker;

        // This single view is built once and returned for every row 0.
        newFavItem = new lib3c_browse_new_fav_item(activity.getApplicationContext(), newIconId);
        newFavItem.setOnNewListener(this);

        useIcons = Prefs.useIcons();
        lightIcons = Prefs.lightIcons();
        bgColor = Prefs.getBackgroundColor();
    }

    public static Activity getActivity(FavsAdapter adapter) {
        return adapter.activity;
    }

    public static FavsData getFavs(FavsAdapter adapter) {
        return adapter.favs;
    }

    public void openTreePicker(View view) {
        try {
            // The handler is stored before the picker starts, so it is already in place when a
            // result arrives. Any exception, such as no activity handling
            // ACTION_OPEN_DOCUMENT_TREE, is swallowed and leaves pendingCallback set.
            FileFactory.pendingCallback = new UriResultHandler(this);
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            activity.startActivityForResult(intent, 10001);
        } catch (Exception e) { /* ignore if not available */ }
    }

    @Override
    public int getCount() {
        // With 3 favourites the list has 4 rows, and getItem(2) returns names[1].
        int count = favs.names.length;
        // first row is the "new favorite" item
        return 1 + count;
    }

    @Override
    public Object getItem(int position) {
        return favs.names[position-1];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (position == 0) {
            return newFavItem;
        }

        // From here on, position is the array index. It is also what setTag stores, e.g. list row
        // 3 becomes index 2.
        position--;
        String name = favs.names[position];
        // "SD:" is 3 characters and "URI:" is 4, hence substring(3) and substring(4). Only the
        // displayed name loses the prefix; favs.names keeps it.
        boolean isCommand = name.startsWith("SD:");
        boolean isURI = name.startsWith("URI:");
        if (isCommand)
            name = name.substring(3);
        else if (isURI)
            name = name.substring(4);

        // The icon comes from the flags cached in the constructor plus the prefix: URI, SD or
        // plain, each with a light, dark or no-icon variant.
        int newIconId;
        if (useIcons) {
            if (lightIcons) {
                if (isURI)
                    newIconId = DrawableRes.holo_android_light;
                else if (isCommand)
                    newIconId = DrawableRes.device_access_sd_storage_light;
                else
                    newIconId = DrawableRes.collections_collection_light;
            } else {
                if (isURI)
                    newIconId = DrawableRes.holo_android;
                else if (isCommand)
                    newIconId = DrawableRes.device_access_sd_storage;
                else
                    newIconId = DrawableRes.collections_collection;
            }
        } else {
            if (isURI)
                newIconId = DrawableRes.shortcut_android_blue;
            else if (isCommand)
                newIconId = DrawableRes.shortcut_microsd;
            else
                newIconId = DrawableRes.shortcut_folder;
        }

        lib3c_browse_edit_item row_view;
        if (view == null) {
            // create a new row view
            row_view = new lib3c_browse_edit_item(activity, newIconId, name, true, true);
            view = row_view;
        } else {
            // update recycled view
            row_view = (lib3c_browse_edit_item) view;
            row_view.setFileName(name);
            row_view.setIcon(newIconId);
        }
        // Odd indexes get bgColor and even ones transparent, e.g. index 1 (list row 2) is
        // coloured. Both branches set a colour, so a recycled view never keeps its old stripe.
        if ((position %2) != 0) {
            row_view.setBackgroundColor(bgColor);
        }
        else {
            row_view.setBackgroundColor(Color.TRANSPARENT);
        }
        row_view.setOnEditListener(this);
        row_view.setOnDeleteListener(this);

        view.setTag(position);
        // Rows take no clicks or focus of their own, so actions reach this adapter only through
        // the edit and delete listeners.
        view.setClickable(false);
        view.setFocusable(false);

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public void onEditClick(View view) {
        // which is the array index that getView stored in the tag, not the list position.
        int which = (Integer) view.getTag();
        showEditDialog(favs.names[which], favs.paths[which]);
    }

    @Override
    public void onDeleteClick(View view) {
        // callback that delete was pressed
        final int which = (Integer) view.getTag();
        String name = favs.names[which];
        // Stripping the prefix here affects only the name shown in the confirmation message.
        if (name.startsWith("SD:"))
            name = name.substring(3);
        boolean isURI = name.startsWith("URI:");
        if (isURI)
            name = name.substring(4);


        new ConfirmDialog(activity, (isURI ? ConfirmAction.DELETE_FAVS_URI : ConfirmAction.DELETE_FAVS),
                activity.getString(isURI ? ResourceIds2.text_confirm_favs_uri_delete : ResourceIds2.text_confirm_favs_delete) + "\n" + name, (res) -> {
            if (res) {
                // delete selected favorite
                String command = favs.names[which];
                String dir = favs.paths[which];

                // releasePersistableUriPermission exists from KITKAT on. For URI favourites the
                // path holds the URI string.
                if (isURI && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    ContentResolver resolver = activity.getContentResolver();
                    Uri uri = Uri.parse(dir);
                    resolver.releasePersistableUriPermission(uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

                // copy new elements
                String[] names = new String[favs.names.length - 1];
                String[] paths = new String[favs.names.length - 1];

                // Entries before which are copied as they are, and later ones shift down one. E.g.
                // names [a,b,c] with which=1 gives i=0 → a and i=1 → names[2]=c, so the result is
                // [a,c].
                for (int i = 0; i < names.length; i++) {
                    if (i >= which) {
                        names[i] = favs.names[1 + i];
                        paths[i] = favs.paths[1 + i];
                    } else {
                        names[i] = favs.names[i];
                        paths[i] = favs.paths[i];
                    }
                }
                favs.names = names;
                favs.paths = paths;

                // This is called after both arrays are replaced, so the list redraws with one row
                // fewer.
                notifyDataSetChanged();
                new ScriptRunnerThread(this, command);
            }
        });
    }

    /**
     * Takes the stored name with its prefix. The prefix is stripped for editing, but the original
     * title and the URI and SD flags are passed to LoadListTask when OK is pressed. Unlike the
     * rows, the dialog icon is read from Prefs each time.
     */
    public final void showEditDialog(String title, final String path) {
        boolean isCommand = title.startsWith("SD:");
        boolean isUri = title.startsWith("URI:");

        final ViewGroup layout = (ViewGroup) activity.getLayoutInflater().inflate(LayoutRes2.at_explorer_favs_edit, null, false);

        // set name
        final EditText title_edit = layout.findViewById(IdRes.edit_name);
        if (isUri)
            title_edit.setText(title.substring(4));
        else if (isCommand)
            title_edit.setText(title.substring(3));
        else
            title_edit.setText(title);
        final EditText path_edit = layout.findViewById(IdRes.edit_path);
        path_edit.setText(path);

        final String oldTitle = title;

        ScalableDialogBuilder dialog = FileFactory.createWaitDialog(activity);
        dialog.setCancelableCompat(true);
        dialog.setViewCompat(layout);
        dialog.setCancelableCompat(true);

        int newIconId;
        if (Prefs.useIcons()) {
            if (Prefs.lightIcons())
                newIconId = DrawableRes.collections_collection_light;
            else
                newIconId = DrawableRes.collections_collection;
        } else
            newIconId = DrawableRes.shortcut_folder;

        dialog.setIconCompat(newIconId);
        dialog.setTitleCompat(ResourceIds2.text_favs);

        final boolean isURI = isUri;
        final boolean isCMD = isCommand;
        dialog.setPositiveButtonCompat(android.R.string.ok, (dlg, which) -> {
            new LoadListTask(this, oldTitle, isURI, isCMD, title_edit, path_edit).execute();
        });
        dialog.setNegativeButtonCompat(android.R.string.cancel, null);
        dialog.buildStyledDialog(true);
    }
}
