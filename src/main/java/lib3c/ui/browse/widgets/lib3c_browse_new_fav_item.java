package lib3c.ui.browse.widgets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import ccc71.pmw2.pro.R;

/**
 * The "new" row of the favorites list. Its inner row takes the taps, so the list never selects
 * it as a favorite.
 */
public class lib3c_browse_new_fav_item extends LinearLayout implements View.OnClickListener {
    public interface OnNewListener {
        void openTreePicker(View view);
    }

    private OnNewListener listener;

    public lib3c_browse_new_fav_item(Context context, int iconId) {
        super(context);
        lib3c_browse_item row = new lib3c_browse_item(context, iconId, context.getString(R.string.text_new));
        row.setOnClickListener(this);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnNewListener(OnNewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.openTreePicker(this);
        }
    }
}
