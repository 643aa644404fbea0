package unnamed;

import android.content.DialogInterface;
import android.view.ViewGroup;

import lib3c.ui.widgets.lib3c_drop_down;

/**
 * Forwards a dialog button click to handler.saveEntry, along with the stored item, views and
 * which button was pressed.
 */
public final  class DialogClickListener implements DialogInterface.OnClickListener {
    private final NetListAdapter handler;
    private final ConnectionConfig item;
    private final ViewGroup container;
	private final lib3c_drop_down sites;
	private final NetListAdapter fvh;

	public DialogClickListener(NetListAdapter handler, ConnectionConfig item, ViewGroup container, lib3c_drop_down sites, NetListAdapter fvh) {
        this.handler = handler;
		this.item = item;
		this.container = container;
		this.sites = sites;
		this.fvh = fvh;
    }

    @Override
	public final void onClick(DialogInterface dialog, int which) {
		handler.saveEntry(item, container, sites, fvh, dialog, which);
	}
}
