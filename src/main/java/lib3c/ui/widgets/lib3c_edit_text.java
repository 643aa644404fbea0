/*
 * Edit text that can send the back key to an activity or a dialog before the keyboard handles it,
 * and recolors its background to the theme color while keeping the drawable's alpha.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatEditText;

import unnamed.Prefs;

public class lib3c_edit_text extends AppCompatEditText {
    public Activity activity;
    public Dialog dialog;
    public ColorFilter colorFilter;

    public lib3c_edit_text(Context context) {
        super(context);
    }

    @SuppressWarnings("NullableProblems")
    public lib3c_edit_text(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.editTextStyle);
    }

    @Override
    public boolean dispatchKeyEventPreIme(@NonNull KeyEvent event) {
        // Pre-IME dispatch runs before the soft keyboard consumes back. An activity takes
        // precedence: down and up are both consumed, but onBackPressed runs only on up, so once
        // per press. A dialog is dismissed on the first back event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (activity != null) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    activity.onBackPressed();
                }
                return true;
            }
            if (dialog != null) {
                dialog.dismiss();
                return true;
            }
        }

        return super.dispatchKeyEventPreIme(event);
    }

    @SuppressWarnings("unused")
    public void setActivityBackButton(Activity act) {
        activity = act;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Any failure, a null background included, is swallowed so the drawable still reaches
        // super.
        try {
            if (!isInEditMode()) {
                if (colorFilter == null) {
                    // The matrix zeroes the source color and adds the theme channels as offsets
                    // while keeping alpha, so every pixel becomes the theme color; 0x3366CC gives
                    // offsets 51, 102 and 204. The filter is built once and reused.
                    int color = Prefs.getThemeColor();
                    float r = (color & 0xFF0000) >> 16;
                    float g = (color & 0xFF00) >> 8;
                    float b = (color & 0xFF);
                    float matrix[] = {
                            0, 0, 0, 0, r,
                            0, 0, 0, 0, g,
                            0, 0, 0, 0, b,
                            0, 0, 0, 1, 0
                    };
                    colorFilter = new ColorMatrixColorFilter(matrix);
                }
                background.setColorFilter(colorFilter);
            }
        } catch (Exception e) {
            // ignore
        }
        super.setBackgroundDrawable(background);
    }

    @SuppressWarnings("unused")
    public void setDialogDismissButton(Dialog dlg) {
        dialog = dlg;
    }
}
