/*
 * Shows a folder and file browser in a grid, with a storage drop-down, optional favorites and
 * network buttons, and either one explorer button or a Cancel/explorer/OK row. show() must run
 * first, because it inflates the layout, looks up the views and then loads the starting directory.
 * Every navigation goes through loadDirectory, which resets the grid, records currentFile, clears
 * entries and starts a FileListLoader. A row click either descends into a directory or reports the
 * file to the listener. The selected flag, set before each dismiss that reports a choice, decides
 * whether onDismiss tells the listener the browse was cancelled.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lib3c.ui.browse.ilib3c_browse_listener;
import lib3c.ui.browse.widgets.lib3c_browse_item;
import lib3c.ui.widgets.lib3c_drop_down;

public class FileBrowserDialog extends ThemedDialog implements AdapterView.OnItemClickListener, DialogInterface.OnDismissListener,
                                                               View.OnClickListener, lib3c_drop_down.OnItemSelectedListener
{
    /**
     * The view fields stay null until show() inflates the layout; setFavsVisible checks favsButton
     * for that case.
     */
    public GridView gridView;
    public Button favsButton;
    public View netButton;
    /**
     * An inline favorites list and its divider. The at_browse layout has neither, so both stay
     * null; callers check for that.
     */
    public View favsList;
    public View favsDivider;
    /**
     * The directory last passed to loadDirectory; the OK button reports its path.
     */
    public StorageFile currentFile;
    public lib3c_drop_down storageDropDown;
    public boolean showDropDown = true;
    public boolean showFavs = false;
    public boolean showNet = false;
    public String title;
    public String initialPath;
    public boolean extendedButtons;
    public ilib3c_browse_listener listener;
    /**
     * Rows of the shown directory. loadDirectory clears it, and onItemClick indexes into it by
     * grid position.
     */
    public ArrayList<StorageFile> entries = new ArrayList<>();
    public FilenameFilter filter = null;
    /**
     * Grid column count, applied once in show().
     */
    public int columns = 1;
    /**
     * Set before dismiss whenever a file is reported, so onDismiss skips onCancelled.
     */
    public boolean selected = false;
    
    
    /**
     * The adapter works on a snapshot: items copies entries at construction, so later changes to
     * entries do not reach an adapter already built. The dialog is held weakly.
     */
    static class BrowseAdapter extends BaseAdapter
    {
        public ArrayList<StorageFile> items = new ArrayList<>();
        public WeakReference<FileBrowserDialog> dialog;
        
        public BrowseAdapter(final FileBrowserDialog dialog) {
            this.dialog = new WeakReference<>(dialog);
            this.items.addAll(dialog.entries);
        }
        
        @Override
        public int getCount() {
            return items.size();
        }
        
        @Override
        public Object getItem(final int position) {
            return items.get(position);
        }
        
        @Override
        public long getItemId(final int position) {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FileBrowserDialog dialog = this.dialog.get();
            // Once the dialog is gone, an empty View is returned when a parent can supply a
            // context; otherwise null is returned.
            if (dialog == null) {
                if (convertView == null && parent != null) {
                    return new View(parent.getContext());
                }
                return null;
            }
            StorageFile file = items.get(position);
            // Icon preferences are read for every row, so a changed setting shows on the next
            // redraw.
            boolean useIcons = Prefs.useIcons();
            boolean lightIcons = Prefs.lightIcons();
            int icon = ((FileItem) file).getIconResource(useIcons, lightIcons);
            String name = file.getName();
            
            // The first row is shown as ".." with the listener's null-file icon when its parent is
            // null or its parent's getAbsolutePath differs from the current directory's.
            if (position == 0 && (((FileItem)file).getParentFile() == null || ((FileItem)file).getParentFile().getAbsolutePath().compareTo(dialog.currentFile.getAbsolutePath()) != 0)) {
                icon = dialog.listener.getIcon(null);
                name = "..";
            }
            
            // A recycled row is cast to lib3c_browse_item and updated in place rather than
            // rebuilt.
            if (convertView == null) {
                convertView = new lib3c_browse_item(dialog.activity, icon, name);
            } else {
                lib3c_browse_item item = (lib3c_browse_item) convertView;
                item.setIcon(icon);
                item.setFileName(name);
            }
            // Rows are made non-focusable and non-clickable so that the grid's item click reaches
            // onItemClick.
            convertView.setFocusable(false);
            convertView.setClickable(false);
            
            return convertView;
        }
    }
    
    
    public FileBrowserDialog(Activity activity, String title, String initial, boolean extended, ilib3c_browse_listener listener) {
        super(activity);
        int[][] iconIds = {
                {IdRes.button_net, DrawableRes.location_web_site, DrawableRes.location_web_site_light},
                {IdRes.button_favs, DrawableRes.collections_collection, DrawableRes.collections_collection_light}
        };
        this.title = title;
        this.extendedButtons = extended;
        this.listener = listener;
        this.initialPath = initial;
        
        // The title is set here and again in show() around setContentView.
        if (this.title != null)
            setTitle(this.title);
    }
    
    /**
     * These static accessors hand out the live fields; getEntries returns the list itself, not a
     * copy.
     */
    public static StorageFile getCurrentFile(FileBrowserDialog dialog) {
        return dialog.currentFile;
    }

    public static lib3c_drop_down getDropDown(FileBrowserDialog dialog) {
        return dialog.storageDropDown;
    }

    public static boolean isShowDropDown(FileBrowserDialog dialog) {
        return dialog.showDropDown;
    }

    public static ArrayList<StorageFile> getEntries(FileBrowserDialog dialog) {
        return dialog.entries;
    }

    public static boolean isExtendedButtons(FileBrowserDialog dialog) {
        return dialog.extendedButtons;
    }

    public static FilenameFilter getFilter(FileBrowserDialog dialog) {
        return dialog.filter;
    }

    public static GridView getGridView(FileBrowserDialog dialog) {
        return dialog.gridView;
    }

    /**
     * May be called before show(); the flag is then applied when show() looks up favsButton.
     * Returns this for chaining.
     */
    public FileBrowserDialog setFavsVisible(boolean visible) {
        showFavs = visible;
        if (favsButton != null) {
            if (showFavs)
                favsButton.setVisibility(View.VISIBLE);
            else
                favsButton.setVisibility(View.GONE);
        }
        return this;
    }
    
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // button1 is OK. It reports the current directory as a new file built from its path.
        if (id == android.R.id.button1) {
            listener.onSelected(FileFactory.createFileFromPath(currentFile.getPath()));
            selected = true;
            dismiss();
        } else if (id == android.R.id.button2) {
            dismiss();
        } else if (id == IdRes.button_net) {
            // The network and favorites buttons each run a task whose callback loads the chosen
            // server or path.
            new NetworkInfoTask(activity, config -> loadDirectory(FileFactory.createFileFromServer(config))).execute();
        } else if (id == IdRes.button_favs) {
            new FavoritesDialogTask(activity, favorite -> loadDirectory(FileFactory.createFileFromPath(favorite))).execute();
        } else {
            FileFactory.openInExplorer(activity, currentFile);
        }
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismiss without a prior selection counts as cancel. This includes back or an outside
        // touch, since show() makes the dialog cancelable.
        if (listener != null && !selected)
            listener.onCancelled();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the end of the current entries list are ignored.
        if (position >= entries.size())
            return;
        FileItem file = (FileItem) entries.get(position);
        if (file.isDirectory()) {
            // If loading the directory throws, the browser falls back to initialPath, or to "/"
            // when there is none.
            try {
                loadDirectory(file);
            } catch (Exception e) {
                if (initialPath == null)
                    loadDirectory(FileFactory.createFileFromPath("/"));
                else
                    loadDirectory(FileFactory.createFileFromPath(initialPath));
            }
        } else {
            listener.onSelected(FileFactory.createFileFromPath(file.getPath()));
            selected = true;
            dismiss();
        }
    }
    
    @Override
    @SuppressLint("InlinedApi")
    public void show() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        
        LayoutInflater inflater = LayoutInflater.from(activity);
        inflater.inflate(LayoutRes2.at_browse, layout, true);
        
        storageDropDown = layout.findViewById(IdRes.dd_sds);
        storageDropDown.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        storageDropDown.setSingleLine();
        
        gridView = layout.findViewById(IdRes.gv_list);
        gridView.setNumColumns(columns);
        
        favsButton = layout.findViewById(IdRes.button_favs);
        netButton = layout.findViewById(IdRes.button_net);
        favsButton.setOnClickListener(this);
        netButton.setOnClickListener(this);
        if (!showFavs) {
            favsButton.setVisibility(View.GONE);
        }
        if (!showNet) {
            netButton.setVisibility(View.GONE);
        }
        
        // add initial path as first option
        StorageVolumes sv = new StorageVolumes(activity);
        String[] sds = sv.getEntries();
        // One slot more than the volumes. With two volumes the drop-down holds three entries:
        // initialPath at index 0 and the volumes at 1 and 2.
        String[] entries = new String[sds.length + 1];
        entries[0] = initialPath;
        int i = 1;
        for (String ev : sds) {
            entries[i++] = ev;
        }
        
        storageDropDown.setEntries(entries);
        storageDropDown.setOnItemSelectedListener(this);
        if (!showDropDown) {
            storageDropDown.setVisibility(View.GONE);
        }
        
        gridView.setOnItemClickListener(this);
        
        // Extended mode adds three equal-weight buttons: Cancel (button2), explorer (no id, so
        // onClick's last branch) and OK (button1).
        if (extendedButtons) {
            LinearLayout ll = new LinearLayout(activity);
            
            Button button = new AppCompatButton(activity);
            button.setText(android.R.string.cancel);
            button.setId(android.R.id.button2);
            button.setOnClickListener(this);
            ll.addView(button, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            
            button = new AppCompatButton(activity);
            button.setText(UiResourceIds.activity_explorer);
            button.setOnClickListener(this);
            ll.addView(button, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
            
            button = new AppCompatButton(activity);
            button.setText(android.R.string.ok);
            button.setId(android.R.id.button1);
            button.setOnClickListener(this);
            ll.addView(button, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            
            layout.addView(ll);
        } else {
            // Without extended buttons only the explorer button is added, so a choice is made by
            // tapping a file row.
            Button button = new AppCompatButton(activity);
            button.setText(ResourceIds2.activity_explorer);
            button.setOnClickListener(this);
            layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        
        if (this.title != null)
            setTitle(this.title);
        setContentView(layout, (ViewGroup.LayoutParams) null);
        if (this.title != null)
            setTitle(this.title);
        setCancelable(true);
        setOnDismissListener(this);
        
        // The first load runs only after gridView and storageDropDown are set, since loadDirectory
        // uses both.
        if (initialPath == null)
            loadDirectory(FileFactory.createFileFromPath("/"));
        else
            loadDirectory(FileFactory.createFileFromPath(initialPath));
        
        super.show();
        
        // Wrap content width, 4/5 of the screen height
        final Window window = getWindow();
        if (window != null) {
            // Four fifths of the display height: a 2000-pixel-high screen gives 1600.
            final int height = 4 * getContext().getResources().getDisplayMetrics().heightPixels / 5;
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        }
    }
    
    /**
     * Synchronized on the dialog, so concurrent calls do not interleave their resets of
     * currentFile and entries.
     */
    public final synchronized void loadDirectory(StorageFile directory) {
        View progress = findViewById(IdRes.progress_indicator);
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        
        if (gridView != null) {
            // The adapter is dropped first, so no old rows are shown or clicked while the new
            // listing loads.
            gridView.setAdapter(null);
        }
        
        currentFile = directory;
        
        entries.clear();
        
        // An activity of type BaseActivity3 gets a FileOpCallback bound to this dialog and
        // directory.
        if (activity instanceof BaseActivity3)
            ((BaseActivity3) activity).setCallback(new FileOpCallback(this, directory));
        
        final Activity activity = this.activity;
        final String newStorage = directory.getPath();
        // On Android 6.0 and later, a permission check runs for any path outside the parent of the
        // external cache dir. Example: with cache .../Android/data/pkg/cache, paths under
        // .../Android/data/pkg skip the check. With no cache dir, every non-null path is checked.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final File cache = activity.getExternalCacheDir();
    
            if (newStorage != null && (cache == null || !newStorage.startsWith(cache.getParent()))) {
                new PermissionCheckTask(newStorage, activity, null, 0).executeUI();
            }
        }
        
        // Only extended mode rewrites entry 0 with the display path. The array is set back so the
        // drop-down refreshes, and index 0 is selected.
        if (extendedButtons) {
            // Update current path
            storageDropDown.getEntries()[0] = currentFile.getDisplayPath();
            storageDropDown.setEntries(storageDropDown.getEntries());
            storageDropDown.setSelected(0);
        }
        
        // The loader gets the dialog and the progress view, which is null if the window has no
        // such view.
        new FileListLoader(this, progress).executeUI();
    }
    
    @Override
    public void onItemSelected(lib3c_drop_down dd, int item) {
        // Picking a drop-down entry navigates to that path like any other directory change.
        loadDirectory(FileFactory.createFileFromPath(dd.getSelectedEntry()));
    }
}
