package unnamed;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import lib3c.ui.widgets.lib3c_text_view;

/**
 * Activity shown as a dialog. Any content is placed in a shared frame with up to three buttons,
 * and each button shows only if its text id was set before the content.
 */
@SuppressLint("Registered")
public class DialogActivity extends AppCompatActivity implements View.OnClickListener {
    public ViewGroup vg;
    public int positive_id;
    public View.OnClickListener positiveOnClick;
    public int negative_id;
    public View.OnClickListener negativeOnClick;
    public int neutral_id;
    public View.OnClickListener neutralOnClick;

    /**
     * Adjust the dialog size to not override the window and allow the user to scroll
     */
    final void adjustDialog() {
        Window window = getWindow();
        int w = window.getDecorView().getWidth();
        int h = window.getDecorView().getHeight();

        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // use a margin of 5% on each side
        int maxWidth = (int) (.9 * metrics.widthPixels);
        int maxHeight = (int) (.9 * metrics.heightPixels);

        if (w > maxWidth)
            params.width = maxWidth;
        if (h > maxHeight)
            params.height = maxHeight;
        window.setAttributes(params);
    }

    /**
     * Nothing happens before setContentView has built vg. The listener runs after the next layout,
     * when the decor size is known.
     */
    private void prepareAdjustDialog() {
        if (vg != null) {
            Window window = getWindow();
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new AdjustDialogListener(this));
        }
    }

    /**
     * Sets the background of the title bar automatically
     */
    private void setTitleBackground() {
        // Any failure to find or change the divider is ignored, and the title keeps its default
        // look.
        try {
            // this is requesting a resource that is private, so pass the android package explicitly
            int id = getResources().getIdentifier("titleDivider", "id", "android");
            View divider = getWindow().getDecorView().findViewById(id);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
                // collapse the divider
                divider.getLayoutParams().height = 0;
            }
        }
        catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A button closes the dialog only when it has a listener; without one the click does
        // nothing.
        if (id == ViewIds.button_cancel) {
            // do the action then close the dialog
            if (negativeOnClick != null) {
                negativeOnClick.onClick(v);
                finish();
            }

        } else if (id == ViewIds.button_ok) {
            // do the action then close the dialog
            if (positiveOnClick != null) {
                positiveOnClick.onClick(v);
                finish();
            }

        } else if (id == ViewIds.button_middle) {
            // do the action then close the dialog
            if (neutralOnClick != null) {
                neutralOnClick.onClick(v);
                finish();
            }
        }
    }

    /**
     * The layout listener is registered again so the size caps are worked out for the new screen
     * size.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration metrics) {
        // adapt if the screen orientation changed
        prepareAdjustDialog();
        super.onConfigurationChanged(metrics);
    }

    /**
     * The theme has to be set before super.onCreate so that the window and its views are built
     * with it.
     */
    @Override
    public void onCreate(Bundle savedState) {
        // update to the current theme
        setTheme(UiHelper.getDialogThemeId());
        // call the core Activity method
        super.onCreate(savedState);
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // A layout id is inflated and then passed to the wrapping setContentView, so every kind of
        // content ends up inside the dialog frame.
        View root = inflater.inflate(layoutResID, null, false);
        setContentView(root, null);
    }

    /**
     * Sets the message that the dialog will display.
     *
     * @param stringResID The resource id of the string that the dialog will display.
     */
    public void setMessage(int stringResID) {
        // The message becomes the whole custom content and replaces any view set earlier.
        TextView title = new lib3c_text_view(getApplicationContext());
        title.setText(stringResID);
        setContentView(title, null);
    }

    /**
     * Sets a listener to be invoked when the negative button of the dialog is pressed.
     *
     * @param textId   The text to display in the negative button
     * @param listener The OnClickListener for the negative button
     */
    public void setNegativeButton(int textId, View.OnClickListener listener) {
        // The button is only configured in setContentView, so this must be called before the
        // content is set.
        negative_id = textId;
        negativeOnClick = listener;
    }

    /**
     * Sets a listener to be invoked when the neutral button of the dialog is pressed.
     *
     * @param textId   The text to display in the neutral button
     * @param listener The OnClickListener for the neutral button
     */
    public void setNeutralButton(int textId, View.OnClickListener listener) {
        neutral_id = textId;
        neutralOnClick = listener;
    }

    /**
     * Sets a listener to be invoked when the positive button of the dialog is pressed.
     *
     * @param textId   The text to display in the positive button
     * @param listener The OnClickListener for the positive button
     */
    public void setPositiveButton(int textId, View.OnClickListener listener) {
        positive_id = textId;
        positiveOnClick = listener;
    }

    @Override
    public void setTitle(int titleId) {
        // The id is resolved to text so the title always goes through the string overload.
        setTitle(getString(titleId));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // A fresh frame is inflated on each call, so the buttons and the custom view are rebuilt
        // from the current fields.
        vg = (ViewGroup) inflater.inflate(LayoutIds.at_dialog_activity, null, false);
        ViewGroup custom = (ViewGroup) vg.findViewById(ViewIds.custom);
        custom.addView(view);

        Button ok = (Button) vg.findViewById(ViewIds.button_ok);
        // A zero text id hides the button, since 0 is never a valid resource id.
        if (positive_id != 0) {
            ok.setText(positive_id);
            ok.setOnClickListener(this);
        } else
            ok.setVisibility(View.GONE);
        Button cancel = (Button) vg.findViewById(ViewIds.button_cancel);
        if (negative_id != 0) {
            cancel.setText(negative_id);
            cancel.setOnClickListener(this);
        } else
            cancel.setVisibility(View.GONE);
        Button middle = (Button) vg.findViewById(ViewIds.button_middle);
        if (neutral_id != 0) {
            middle.setText(neutral_id);
            middle.setOnClickListener(this);
            middle.setVisibility(View.VISIBLE);
        } else
            middle.setVisibility(View.GONE);

        if (params != null)
            super.setContentView(vg, params);
        else
            super.setContentView(vg);

        // Theme and title divider are applied after the frame is attached, and the size check is
        // queued last.
        UiHelper.applyTheme(this, vg);
        setTitleBackground();
        prepareAdjustDialog();
    }
}
