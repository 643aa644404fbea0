package lib3c.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.ConfirmAction;
import unnamed.DropDownAdapter;
import unnamed.Prefs;

/**
 * A spinner-like text showing the selected entry. A tap opens the entries in a popup list; picking
 * one selects it and tells the OnItemSelectedListener. Selecting from code tells nobody.
 */
public class lib3c_drop_down extends AppCompatTextView implements View.OnClickListener, AdapterView.OnItemClickListener, DropDownAdapter.ItemPickListener {
    /**
     * Item selection listener
     */
    public interface OnItemSelectedListener {
        void onItemSelected(lib3c_drop_down dropDown, int position);
    }

    public String[] entries = new String[0];
    public int selected = 0;
    public OnItemSelectedListener itemSelectedListener;
    public ListPopupWindow popup;
    /**
     * When set, each row gets an icon that asks for confirmation (confirmMessage with
     * confirmDetails) before the pick is reported.
     */
    public boolean addConfirm = false;
    public ConfirmAction confirmMessage;
    public int confirmDetails;

    public lib3c_drop_down(Context context) {
        this(context, null);
    }

    public lib3c_drop_down(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.spinnerStyle);

        if (!isInEditMode()) {
            setTextSize(Prefs.getTextSize() * 0.7f);
        }
        setOnClickListener(this);
    }

    /**
     * The activity the drop down shows in, or null for other contexts (e.g. the application).
     */
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public String[] getEntries() {
        return entries;
    }

    public int getSelected() {
        return selected;
    }

    public String getSelectedEntry() {
        if (selected >= 0 && selected < entries.length) {
            return entries[selected];
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (entries.length == 0) {
            return;
        }
        DropDownAdapter adapter = new DropDownAdapter(this, entries, null);
        adapter.selectedPosition = selected;
        adapter.listener = this;

        popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        popup.setAdapter(adapter);
        popup.setModal(true);
        popup.setBackgroundDrawable(new ColorDrawable(Prefs.getBackgroundColor()));
        popup.setOnItemClickListener(this);
        popup.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemPicked(position);
    }

    @Override
    public void onItemPicked(int position) {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        setSelected(position);
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(this, position);
        }
    }

    /**
     * Entries from a string array resource.
     */
    public void setEntries(int arrayId) {
        setEntries(getResources().getStringArray(arrayId));
    }

    /**
     * The array is kept as given, so a caller may change it and set it again to refresh the text.
     * A selection past the end goes back to the first entry.
     */
    public void setEntries(String[] newEntries) {
        entries = newEntries != null ? newEntries : new String[0];
        if (selected >= entries.length) {
            selected = 0;
        }
        setText(getSelectedEntry());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public void setSelected(int position) {
        selected = position;
        setText(getSelectedEntry());
    }
}
