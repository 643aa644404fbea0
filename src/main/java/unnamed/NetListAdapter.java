/*
 * Lists stored network connection entries for editing, with a fixed "new" row at position 0 and
 * one row per entry after it. data.names and data.entries are parallel arrays, and row n uses
 * index n - 1 of both. Edit rows open showNetDialog, a form whose buttons validateForm enables;
 * its Test button hands the filled config to a NetTestTask and its OK button runs a
 * SaveNetFolderTask. Delete rows confirm first, then rebuild both arrays without the entry,
 * refresh the list and pass the name to a TaskRunnerThread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import ccc71.pmw2.pro.R;
import lib3c.lib3c_2;
import lib3c.ui.browse.widgets.lib3c_browse_edit_item;
import lib3c.ui.browse.widgets.lib3c_browse_new_net_item;
import lib3c.ui.widgets.lib3c_drop_down;

public class NetListAdapter extends BaseAdapter implements lib3c_browse_edit_item.OnDeleteListener, lib3c_browse_edit_item.OnEditListener, lib3c_browse_new_net_item.OnNewListener
{
    /**
     * Both arrays must keep the same length, as rows read index position - 1 from each.
     */
    public static class NetListData
    {
        public String[]           names;
        public ConnectionConfig[] entries;
    }

    public NetListData               data;
    public Activity                  activity;
    public Context                   context;
    public lib3c_browse_new_net_item newItem;
    public boolean                   useIcons;
    public boolean                   lightIcons;
    public int                       stripeColor;

    public NetListAdapter(Activity activity, NetListData data)
    {
        this.data = data;
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // Built once, with an icon picked from the icon preferences; getView returns this same
        // view for row 0 every time.
        newItem = new lib3c_browse_new_net_item(context, data, Prefs.useIcons() ? (Prefs.lightIcons() ? R.drawable.ic_action_edit_light : R.drawable.ic_action_edit) : R.drawable.marker);
        newItem.setOnNewListener(this);
        useIcons = Prefs.useIcons();
        lightIcons = Prefs.lightIcons();
        stripeColor = Prefs.getStripeColor();
    }

    /**
     * Static accessors that forward to the instance, for callers holding only the adapter.
     */
    public static void validateForm(NetListAdapter adapter, AlertDialog dialog, ViewGroup form)
    {
        adapter.validateForm(dialog, form);
    }

    public static Context getContext(NetListAdapter adapter)
    {
        return adapter.context;
    }

    @Override
    public void onEditClick(View anchor)
    {
        // The tag set in getView is the row position, so tag 2 opens entries[1]; the dialog works
        // on that entry object itself, not a copy.
        int arg = (Integer) anchor.getTag();
        showNetDialog(this, data.entries[arg - 1]);
    }

    @Override
    public int getCount()
    {
        // One extra row for the "new" item: three names give four rows.
        return data.names.length + 1;
    }

    @Override
    public Object getItem(int position)
    {
        // Row 0 is the "new" item and has no name; row n shows data.names[n - 1].
        return position == 0 ? null : data.names[position - 1];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        // Two view types keep row 0 apart from edit rows, so any convertView handed to a later row
        // is an edit item and the casts in getView hold.
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        if (position == 0)
            return 0;
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        // Row 0 ignores convertView and always gets the shared newItem.
        if (position == 0)
        {
            view = newItem;
        }
        else if (convertView == null)
        {
            view = new lib3c_browse_edit_item(activity, useIcons ? (lightIcons ? R.drawable.collections_collection_light : R.drawable.collections_collection) : R.drawable.shortcut_folder, data.names[position - 1], true, true);
            ((lib3c_browse_edit_item) view).setOnDeleteListener(this);
            ((lib3c_browse_edit_item) view).setOnEditListener(this);
        }
        else
        {
            // A recycled edit item keeps its listeners and only needs the new name; its tag is
            // reset below.
            view = convertView;
            ((lib3c_browse_edit_item) view).setFileName(data.names[position - 1]);
        }

        /// Tag is the position, read back by the edit and delete callbacks
        if (position != 0)
            view.setTag(position);

        // Odd positions get the stripe color: rows 1 and 3 are striped, rows 0, 2 and 4
        // transparent.
        if (position % 2 != 0)
            view.setBackgroundColor(stripeColor);
        else
            view.setBackgroundColor(Color.TRANSPARENT);

        view.setClickable(false);
        view.setFocusable(false);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer)
    {
        super.registerDataSetObserver(observer);
    }

    /**
     * Replaces both arrays in the shared data object and redraws; names and entries must line up
     * index for index.
     */
    public static void setEntries(NetListAdapter adapter, String[] names, ConnectionConfig[] entries)
    {
        NetListData data = adapter.data;
        data.names = names;
        data.entries = entries;
        adapter.notifyDataSetChanged();
    }

    public final void showNetDialog(NetListAdapter adapter, final ConnectionConfig entry)
    {
        @SuppressLint("InflateParams")
        final ViewGroup form = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.at_explorer_net_edit, null, false);
        final lib3c_drop_down type = form.findViewById(R.id.sp_type);
        type.setEntries(R.array.network_type);
        // A null entry or protocol selects position 0. Otherwise the drop-down position equals the
        // protocol ordinal, ordinals 1 and 3 also hide the domain row, and an ordinal above 3
        // keeps the selection from the first call with the domain row shown.
        if (entry != null && entry.protocol != null)
        {
            type.setSelected(entry.protocol.ordinal());
            switch (entry.protocol.ordinal())
            {
                case 0:
                    type.setSelected(0);
                    break;
                case 1:
                    type.setSelected(1);
                    form.findViewById(R.id.row_domain).setVisibility(View.GONE);
                    break;
                case 2:
                    type.setSelected(2);
                    break;
                case 3:
                    type.setSelected(3);
                    form.findViewById(R.id.row_domain).setVisibility(View.GONE);
                    break;
            }
        }
        else
        {
            type.setSelected(0);
        }

        // For an existing entry the dialog edits that object in place, so Test and OK change the
        // listed entry; a null entry gets a fresh config.
        final ConnectionConfig newConn;
        if (entry == null)
            newConn = new ConnectionConfig();
        else
            newConn = entry;

        ScalableDialogBuilder builder = FileFactory.createWaitDialog(activity);
        builder.setView(form);
        builder.setCancelable(true);
        builder.setIcon(Prefs.useIcons() ? (Prefs.lightIcons() ? R.drawable.location_web_site_light : R.drawable.location_web_site) : R.drawable.shortcut_net);
        builder.setTitle(R.string.text_edit_net);
        builder.setPositiveButton(android.R.string.ok, (dialogInterface, which) -> saveEntry(newConn, form, type, adapter, dialogInterface, which));
        // No handler here: the real one is set on the button itself after the dialog is built,
        // which replaces the AlertDialog handling that would dismiss the dialog on click.
        builder.setNeutralButton(R.string.button_test, null);
        builder.setNegativeButton(android.R.string.cancel, null);
        final AlertDialog dialog = builder.buildStyledDialog(true);

        final EditText pathEdit = form.findViewById(R.id.edit_path);
        // Positions 1 and 3 hide the domain row, matching protocol ordinals 1 and 3 above; every
        // change also redoes the button check, since position 2 makes the path required.
        type.setOnItemSelectedListener((dropDown, position) ->
        {
            switch (position)
            {
                case 0:
                    form.findViewById(R.id.row_domain).setVisibility(View.VISIBLE);
                    break;
                case 1:
                    form.findViewById(R.id.row_domain).setVisibility(View.GONE);
                    break;
                case 2:
                    form.findViewById(R.id.row_domain).setVisibility(View.VISIBLE);
                    break;
                case 3:
                    form.findViewById(R.id.row_domain).setVisibility(View.GONE);
                    break;
            }
            pathEdit.setHint(position == 0 ? R.string.text_net_path_hint : R.string.text_net_path_hint_required);
            validateForm(dialog, form);
        });

        EditText nameEdit = form.findViewById(R.id.edit_name);
        EditText serverEdit = form.findViewById(R.id.edit_server);

        if (entry != null)
        {
            nameEdit.setText(entry.name);
            ((EditText) form.findViewById(R.id.edit_domain)).setText(entry.domain);
            ((EditText) form.findViewById(R.id.edit_user)).setText(entry.username);
            ((EditText) form.findViewById(R.id.edit_password)).setText(entry.password);
            pathEdit.setText(entry.path);
            serverEdit.setText(entry.server);
        }

        // One watcher covers the three fields validateForm checks; the direct call runs it once so
        // the prefilled values count before any typing.
        TextWatcher allWatcher = new SearchTextWatcher(this, dialog, form);
        nameEdit.addTextChangedListener(allWatcher);
        serverEdit.addTextChangedListener(allWatcher);
        pathEdit.addTextChangedListener(allWatcher);
        allWatcher.onTextChanged("", 0, 0, 0);

        dialog.getButton(Dialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Test reads every field into newConn, including domain, user and password, which
                // are not watched.
                newConn.name = ((EditText) form.findViewById(R.id.edit_name)).getText().toString();
                newConn.domain = ((EditText) form.findViewById(R.id.edit_domain)).getText().toString();
                newConn.username = ((EditText) form.findViewById(R.id.edit_user)).getText().toString();
                newConn.password = ((EditText) form.findViewById(R.id.edit_password)).getText().toString();
                newConn.server = ((EditText) form.findViewById(R.id.edit_server)).getText().toString();
                newConn.path = ((EditText) form.findViewById(R.id.edit_path)).getText().toString();
                // All three buttons are disabled while the test runs; NetTestTask is given the
                // dialog along with the config.
                dialog.getButton(Dialog.BUTTON_NEUTRAL).setEnabled(false);
                dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
                dialog.getButton(Dialog.BUTTON_NEGATIVE).setEnabled(false);
                NetTestTask test = new NetTestTask(NetListAdapter.this, activity, R.string.button_test, R.drawable.loading, true, true, newConn, dialog);
                test.execute();
            }
        });
    }

    /**
     * Unlike Test, nothing is copied out of the fields here; the save task gets the form and
     * drop-down along with newConn.
     */
    public void saveEntry(ConnectionConfig newConn, @SuppressLint("InflateParams") final ViewGroup form, final lib3c_drop_down type, final NetListAdapter adapter, DialogInterface dialog, int which)
    {
        SaveNetFolderTask saveTask = new SaveNetFolderTask(this, newConn, form, type, adapter);
        saveTask.execute();
    }

    /**
     * OK and Test are enabled together only when name and server are non-empty and, at drop-down
     * position 2, path too. Example: position 2 with name "a", server "b" and an empty path
     * disables both; the same fields at position 0 enable both. Domain, user and password are
     * never checked.
     */
    public final void validateForm(AlertDialog dialog, ViewGroup form)
    {
        EditText nameText = form.findViewById(R.id.edit_name);
        EditText serverText = form.findViewById(R.id.edit_server);
        EditText pathText = form.findViewById(R.id.edit_path);
        lib3c_drop_down type = form.findViewById(R.id.sp_type);

        String path = pathText.getText().toString();
        if (type.getSelected() == 2 && path.length() == 0)
        {
            dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
            dialog.getButton(Dialog.BUTTON_NEUTRAL).setEnabled(false);
        }
        else if (nameText.getText().toString().length() == 0)
        {
            dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
            dialog.getButton(Dialog.BUTTON_NEUTRAL).setEnabled(false);
        }
        else if (serverText.getText().toString().length() == 0)
        {
            dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
            dialog.getButton(Dialog.BUTTON_NEUTRAL).setEnabled(false);
        }
        else
        {
            dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(true);
            dialog.getButton(Dialog.BUTTON_NEUTRAL).setEnabled(true);
        }
    }

    @Override
    public void onDeleteClick(View view)
    {
        // The position is read when delete is clicked and used later inside the confirmation
        // callback.
        final int position = (Integer) view.getTag();

        /// confirm the deletion with the user
        new ConfirmDialog(activity, ConfirmAction.DELETE_NET, activity.getString(R.string.text_confirm_net_delete) + "\n" + data.names[position - 1], result ->
        {
            if (result)
            {
                /// Remove the entry from the list
                int nbRemaining = data.names.length - 1;
                // The name is read before the arrays are replaced, since its index is gone
                // afterwards.
                String name = data.names[position - 1];
                String[] newNames = new String[nbRemaining];
                ConnectionConfig[] newEntries = new ConnectionConfig[nbRemaining];
                // Copies every entry but index position - 1 into arrays one shorter: names [A, B,
                // C] at position 2 drop index 1, with i = 0 copying A and i = 1 copying C, giving
                // [A, C].
                for (int i = 0; i < nbRemaining; i++)
                {
                    if (i >= (position - 1))
                    {
                        newNames[i] = data.names[i + 1];
                        newEntries[i] = data.entries[i + 1];
                    }
                    else
                    {
                        newNames[i] = data.names[i];
                        newEntries[i] = data.entries[i];
                    }
                }
                data.names = newNames;
                data.entries = newEntries;

                /// Update view
                notifyDataSetChanged();

                /// Remove the stored entry
                new TaskRunnerThread(this, name);
            }
        });
    }

    /**
     * A null path opens an empty form for a new entry. Otherwise the form opens on a copy of the
     * entry whose name equals path, with the name cleared. Nothing happens if no entry matches.
     */
    public void editEntryNamed(View anchor, final String path)
    {
        if (path != null)
        {
            /// Find the entry config
            ConnectionConfig entry = null;
            // The first entry whose name equals path wins.
            for (ConnectionConfig config : data.entries)
            {
                if (config.name.equals(path))
                {
                    entry = config;
                    break;
                }
            }
            if (entry == null)
                return;

            // Working on a copy leaves the listed entry unchanged. The cleared name leaves the
            // name field empty, so OK stays disabled until a name is entered.
            ConnectionConfig newEntry = new ConnectionConfig(entry);
            newEntry.name = null;
            showNetDialog(this, newEntry);
        }
        else
        {
            showNetDialog(this, null);
        }
    }

    /**
     * Tells observers of the roots URI of the app's package-name-plus-".shares" documents
     * authority that it changed, so document pickers can reload the roots.
     */
    public static void notifyShares()
    {
        Context context = lib3c_2.requireAppContext();
        String sharesAuthority = context.getPackageName() + ".shares";
        notifyShares(context, sharesAuthority);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void notifyShares(Context context, String sharesAuthority)
    {
        // DocumentsContract first appears in KitKat, so older releases skip this; any exception
        // from building or notifying is dropped and nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            try
            {
                Uri sharesUri = DocumentsContract.buildRootsUri(sharesAuthority);
                context.getContentResolver().notifyChange(sharesUri, null);
            }
            catch (Exception e)
            {
                // NOP
            }
        }
    }
}
