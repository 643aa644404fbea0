/*
 * Supplies the rows of a lib3c_drop_days widget's list, one per label, each row a horizontal
 * LinearLayout holding a check box and a text view. Checked state is kept in the checked array by
 * position, not in the views, so getView rebinds recycled rows from it. Position travels through
 * view tags: a row's tag is its check box, and the check box's tag is its position Integer, which
 * onClick and onCheckedChanged both read to update checked. The widget is held weakly, and once it
 * is gone getView stops building rows.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import lib3c.ui.widgets.lib3c_check_box;
import lib3c.ui.widgets.lib3c_drop_days;
import lib3c.ui.widgets.lib3c_text_view;

public class DaysListAdapter extends BaseAdapter implements OnClickListener, OnCheckedChangeListener, OnTouchListener {
    /**
     * Weak so the adapter does not keep the widget alive; every use has to check get() for null.
     */
    public WeakReference<lib3c_drop_days> dropDaysRef = null;
    public float textSize;
    public String[  ] labels    = null;
    public boolean[ ] checked   = null;
    /**
     * Per-position text colors; a null array, or an entry of 0, means defaultTextColor is used for
     * that row.
     */
    public int[ ]     textColors      = null;
    public int defaultTextColor = 0;

    public DaysListAdapter(lib3c_drop_days dropDays, String[ ] texts, int[ ] textColors) {
        dropDaysRef = new WeakReference<lib3c_drop_days>(dropDays);
        Context context = dropDays.getContext();

        // get default color
        ColorStateList states = dropDays.getTextColors();
        defaultTextColor = states.getDefaultColor();
        // The value read from the widget's color list is replaced here: a light theme gives the
        // platform's dark background color for the text, and any other theme gives the light one.
        if (Prefs.isLightTheme()) {
            defaultTextColor = context.getResources().getColor(android.R.color.background_dark);
        }
        else {
            defaultTextColor = context.getResources().getColor(android.R.color.background_light);
        }

        // A null label array becomes an empty one, so getCount returns 0 and checked has length 0.
        if (texts != null) {
            this.labels = texts;
        }
        else {
            this.labels = new String[] {};
        }
        // One flag per label, all false at first; its length must match labels because getView and
        // both listeners index it by position.
        this.checked = new boolean[this.labels.length];
        this.textColors = textColors;
        // Set text size of sub-items to the size of the parent
        textSize = dropDays.getTextSize();
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions themselves, so they stay stable only as long as labels is not
        // replaced.
        return true;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[ position ];
    }

    @Override
    public long getItemId(int position) {
        return (position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout linear;
        lib3c_check_box check;
        TextView view;
        lib3c_drop_days dropDays = dropDaysRef.get();

        // Get refs
        if (dropDays == null) {
            if (convertView == null && parent != null)
                return new View(parent.getContext());
            return convertView;
        }
        Context context = dropDays.getContext();
        if (context == null) {
            if (convertView == null && parent != null)
                return new View(parent.getContext());
            return convertView;
        }
        // A recycled view is taken to be a row built below, with the check box at child 0 and the
        // text at child 1.
        if (convertView != null) {
            linear = (LinearLayout) convertView;
            check = (lib3c_check_box) linear.getChildAt(0);
            view = (TextView) linear.getChildAt(1);
        }
        else {
            linear = new LinearLayout(dropDays.getContext());
            check = new lib3c_check_box(context);
            check.setPreventTouch(true);
            check.setOnCheckedChangeListener(this);
            // onClick reads this tag to reach the check box of the clicked row.
            linear.setTag(check);
            ViewGroup.LayoutParams cParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linear.addView(check, cParams);

            view = new lib3c_text_view(context);
            ViewGroup.LayoutParams tvParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linear.addView(view, tvParams);

            // getTextSize returns pixels, hence the PX unit, so the rows match the widget's text
            // size.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Padding is 5dp left, 15dp top, 15dp right and 5dp bottom; at density 2.0 that is 10,
            // 30, 30 and 10 pixels.
            int margin10 = (int) (5 * dm.density);
            int padding15 = (int) (15 * dm.density);
            view.setPadding(margin10, padding15, padding15, margin10);
            view.setGravity(Gravity.CENTER);

            // make sure we inflate the parent appropriately
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            linear.setLayoutParams(params);
        }
        // The tag has to be set before setChecked, because setChecked fires onCheckedChanged,
        // which reads it; a recycled box still tagged with its old position would copy this row's
        // state into that other position.
        check.setTag(Integer.valueOf(position));
        // from state
        check.setChecked(checked[ position ]);
        view.setText(labels[ position ]);
        if (textColors != null && textColors[ position ] != 0) {
            view.setTextColor(textColors[ position ]);
        } else {
            view.setTextColor(defaultTextColor);
        }

        linear.setOnClickListener(this);

        return (linear);
    }

    @Override
    public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
        // Any change to the box, including the setChecked in getView, is written back to checked
        // through the position tag.
        int pos = ((Integer) cb.getTag()).intValue();
        checked[ pos ] = isChecked;
    }

    @Override
    public void onClick(View v) {
        // v is the row and its tag is its check box. Example: for an unchecked row at position 2,
        // checked[2] becomes true, then setChecked(true) fires onCheckedChanged, which stores that
        // same value again.
        lib3c_check_box cb = (lib3c_check_box) v.getTag();
        int pos = ((Integer) cb.getTag()).intValue();
        checked[ pos ] = !checked[ pos ];
        cb.setChecked(checked[ pos ]);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so touch events are never consumed here.
        return false;
    }

}
