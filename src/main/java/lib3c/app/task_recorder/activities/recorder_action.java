/*
 * Acts as a headless toggle for the recording service. When it is started with the recorder
 * action, it stops the service if it is running or starts it if not, and then closes.
 */
package lib3c.app.task_recorder.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import lib3c.app.task_recorder.services.recorder_service;

/**
 * Toggles the recorder service when launched with the recorder action, then finishes.
 */
@SuppressLint("InlinedApi")
public class recorder_action extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends the task to the back first, so this short-lived activity does not come to the
        // front while the toggle runs.
        moveTaskToBack(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent src = getIntent();
        // A null intent or any other action skips the toggle but still reaches finish.
        String action = src != null ? src.getAction() : null;
        if ("ccc71.at.RECORDER".equals(action)) {
            if (!recorder_service.isRunning(this)) {
                recorder_service.startRecorder(this);
            } else {
                recorder_service.stopRecorder(this);
            }
        }
        finish();
    }
}
