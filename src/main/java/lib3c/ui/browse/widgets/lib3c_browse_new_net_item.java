package lib3c.ui.browse.widgets;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import ccc71.pmw2.pro.R;
import unnamed.NetListAdapter;

/**
 * The "new" row of the network list. With saved locations, a tap offers a new empty location or
 * a copy of a saved one; the listener gets null for the empty one, else the saved name.
 */
public class lib3c_browse_new_net_item extends LinearLayout implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    public interface OnNewListener {
        void editEntryNamed(View anchor, String path);
    }

    private final NetListAdapter.NetListData data;
    private OnNewListener listener;

    public lib3c_browse_new_net_item(Context context, NetListAdapter.NetListData data, int iconId) {
        super(context);
        this.data = data;
        lib3c_browse_item row = new lib3c_browse_item(context, iconId, context.getString(R.string.text_new));
        row.setOnClickListener(this);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnNewListener(OnNewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (data.names == null || data.names.length == 0) {
            listener.editEntryNamed(this, null);
            return;
        }
        // Item 0 is the empty location, item i the saved name i - 1
        PopupMenu popup = new PopupMenu(getContext(), v);
        Menu menu = popup.getMenu();
        menu.add(Menu.NONE, 0, 0, R.string.text_new);
        for (int i = 0; i < data.names.length; i++) {
            menu.add(Menu.NONE, i + 1, i + 1, data.names[i]);
        }
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        listener.editEntryNamed(this, id == 0 ? null : data.names[id - 1]);
        return true;
    }
}
