package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

import unnamed.DaysListAdapter;
import unnamed.DropDaysDismissListener;
import unnamed.DropDaysTouchListener;
import unnamed.Prefs;

/**
 * Drop down of the week days, Sunday first. A tap opens a popup with a check box per day; when it
 * closes, the checked days are shown as the text. The adapter keeps the checks between openings.
 */
public class lib3c_drop_days extends AppCompatTextView implements View.OnClickListener {
    public PopupWindow popup;
    public DaysListAdapter adapter;

    public lib3c_drop_days(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.spinnerStyle);

        if (!isInEditMode()) {
            setTextSize(Prefs.getTextSize() * 0.7f);
        }
        // The short names sit at Calendar.SUNDAY (1) to Calendar.SATURDAY (7); index 0 is empty.
        String[] names = new DateFormatSymbols().getShortWeekdays();
        adapter = new DaysListAdapter(this, Arrays.copyOfRange(names, Calendar.SUNDAY, Calendar.SATURDAY + 1), null);
        updateText();
        setOnClickListener(this);
    }

    public static PopupWindow getPopup(lib3c_drop_days dropDays) {
        return dropDays.popup;
    }

    /**
     * Clearing the popup (it was dismissed) shows the days checked in it.
     */
    public static void setPopup(lib3c_drop_days dropDays, PopupWindow popup) {
        dropDays.popup = popup;
        if (popup == null) {
            dropDays.updateText();
        }
    }

    @Override
    public void onClick(View v) {
        if (popup != null) {
            return;
        }
        ListView list = new ListView(getContext());
        list.setAdapter(adapter);

        popup = new PopupWindow(list, getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Prefs.getBackgroundColor()));
        popup.setOutsideTouchable(true);
        popup.setTouchInterceptor(new DropDaysTouchListener(this));
        popup.setOnDismissListener(new DropDaysDismissListener(this));
        popup.showAsDropDown(this);
    }

    /**
     * The checked days' names, comma separated, or "-" when none is checked.
     */
    public final void updateText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < adapter.labels.length; i++) {
            if (adapter.checked[i]) {
                if (text.length() != 0) {
                    text.append(", ");
                }
                text.append(adapter.labels[i]);
            }
        }
        setText(text.length() != 0 ? text.toString() : "-");
    }
}
