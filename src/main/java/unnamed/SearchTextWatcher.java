/*
 * Watches an edit field and, on every text change, passes the stored adapter, dialog and container
 * to NetListAdapter.validateForm so the dialog's buttons follow the typed text; the before and
 * after callbacks do nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;

public class SearchTextWatcher implements TextWatcher
{
    public final NetListAdapter parent;
    public final AlertDialog dialog;
    public final ViewGroup container;

    /**
     * All three references are final and go unchanged to every validation call.
     */
    public SearchTextWatcher(NetListAdapter parent, AlertDialog dlg, ViewGroup container)
    {
        this.parent = parent;
        this.dialog = dlg;
        this.container = container;
    }

	@Override
	public void afterTextChanged(final Editable s)
	{
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
	{
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
	{
		// refresh the dialog buttons
	    NetListAdapter.validateForm(parent, dialog, container);
	}
}
