/*
 * Builds a horizontal row from an image view and a single-line text view, sized by screen density;
 * the constructor fills both through setIcon and setFileName, which can be called again to change
 * the row.
 */
package lib3c.ui.browse.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import lib3c.ui.widgets.lib3c_text_view;

/**
 * One row of the file browser: an icon followed by a file name on a single line.
 */
public class lib3c_browse_item extends LinearLayout {
    private final ImageView icon;
    private final TextView name;

    public lib3c_browse_item(Context context, int iconId, String fileName) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // 32dp icons with 4dp of padding around the row
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (32 * density);
        int padding = (int) (4 * density);
        setPadding(padding, padding, padding, padding);

        icon = new AppCompatImageView(context);
        addView(icon, new LayoutParams(size, size));

        name = new lib3c_text_view(context);
        name.setSingleLine();
        // Long names lose their middle, so the start and the extension stay visible.
        name.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        name.setPadding(2 * padding, 0, padding, 0);
        // Width 0 with weight 1 gives the name all the space left after the icon, so buttons a
        // subclass adds after it keep their size.
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        // These run last because they need icon and name already assigned.
        setIcon(iconId);
        setFileName(fileName);
    }

    public void setIcon(int iconId) {
        icon.setImageResource(iconId);
    }

    public void setFileName(String fileName) {
        name.setText(fileName);
    }
}
