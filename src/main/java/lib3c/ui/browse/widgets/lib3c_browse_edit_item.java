package lib3c.ui.browse.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.pmw2.pro.R;
import unnamed.Prefs;

/**
 * A browse row with edit and delete buttons after the name. The listeners receive this row, so
 * a tag set on the row reaches them.
 */
public class lib3c_browse_edit_item extends lib3c_browse_item implements View.OnClickListener {
    public interface OnEditListener {
        void onEditClick(View view);
    }

    public interface OnDeleteListener {
        void onDeleteClick(View view);
    }

    private final ImageView editButton;
    private final ImageView deleteButton;
    private OnEditListener editListener;
    private OnDeleteListener deleteListener;

    /**
     * showEdit and showDelete decide which of the two buttons are shown.
     */
    public lib3c_browse_edit_item(Context context, int iconId, String fileName, boolean showEdit, boolean showDelete) {
        super(context, iconId, fileName);
        boolean light = Prefs.lightIcons();
        editButton = addButton(context, light ? R.drawable.ic_action_edit_light : R.drawable.ic_action_edit, showEdit);
        deleteButton = addButton(context, light ? R.drawable.navigation_cancel_light : R.drawable.navigation_cancel, showDelete);
    }

    private ImageView addButton(Context context, int iconId, boolean visible) {
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        // A clickable image view takes its own taps without taking the focus, so the list still
        // gets the clicks on the rest of the row.
        ImageView button = new AppCompatImageView(context);
        button.setImageResource(iconId);
        button.setOnClickListener(this);
        button.setVisibility(visible ? VISIBLE : GONE);
        addView(button, new LayoutParams(size, size));
        return button;
    }

    public void setOnEditListener(OnEditListener listener) {
        editListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == editButton && editListener != null) {
            editListener.onEditClick(this);
        } else if (v == deleteButton && deleteListener != null) {
            deleteListener.onDeleteClick(this);
        }
    }
}
