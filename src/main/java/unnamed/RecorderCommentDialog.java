/*
 * Dialog for editing a recording header's comment text and color. The constructor substitutes a
 * new RecordingHeader for null, so later code reads header fields without a null check. onCreate
 * fills the input from the header and keeps the color wheel and gradient in step; OK writes color
 * and text back into the header, notifies the listener if one is set, and dismisses, while Cancel
 * dismisses with the header left as it was.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import lib3c.app.task_recorder.schedulers.recorder_scheduler;
import lib3c.ui.widgets.lib3c_color_gradient;
import lib3c.ui.widgets.lib3c_color_view;

public class RecorderCommentDialog extends ThemedDialog {
    public CommentListener listener = null;
    public EditText commentInput = null;
    /**
     * Working color while the dialog is open; it reaches header.commentColor only when OK is
     * pressed.
     */
    public int color = 0;
    public lib3c_color_view colorWheel;
    public lib3c_color_gradient colorGradient;
    public lib3c.app.task_recorder.schedulers.recorder_scheduler.RecordingHeader header;

    public RecorderCommentDialog(Activity context, lib3c.app.task_recorder.schedulers.recorder_scheduler.RecordingHeader header) {
        super(context);
        this.header = header;
        if (this.header == null) {
            this.header = new lib3c.app.task_recorder.schedulers.recorder_scheduler.RecordingHeader();
        }
    }

    public interface CommentListener {
        void onCommentSaved(ThemedDialog dialog, lib3c.app.task_recorder.schedulers.recorder_scheduler.RecordingHeader header);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(StringResourceIds2.menu_record_comment);
        setContentView(LayoutRes4.at_recorder_comment);

        commentInput = findViewById(IdRes3.comment);
        commentInput.setText(header.comment);

        // The color is stored in the header's commentColor field.
        color = header.commentColor;
        colorWheel = findViewById(IdRes3.color_wheel);
        colorGradient = findViewById(IdRes3.color_gradient);
        // Bind both color views
        colorWheel.setOnColorChangeUpdater(color -> {
            this.color = color;
            colorGradient.setInitialColor(color);
        });
        colorGradient.setOnColorChangeUpdater(color -> {
            this.color = color;
            colorWheel.setInitialColor(color);
        });
        // Ensure initial setting of colors
        colorGradient.setInitialColor(header.commentColor);
        colorWheel.setInitialColor(header.commentColor);

        final View cancel = findViewById(IdRes3.button_cancel);
        cancel.setOnClickListener(v -> dismiss());

        final View apply = findViewById(IdRes3.button_ok);
        // The header object is changed in place before the listener sees it, so the caller's
        // instance carries the new values even when no listener is set.
        apply.setOnClickListener(v -> {
            header.commentColor = color;
            header.comment = commentInput.getText().toString();
            if (listener != null) {
                listener.onCommentSaved(RecorderCommentDialog.this, header);
            }
            dismiss();
        });
    }

    @Override
    public void show() {
        // The soft keyboard is requested visible on the window before the dialog is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        super.show();
    }
}
