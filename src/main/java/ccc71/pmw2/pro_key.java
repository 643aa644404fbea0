/*
 * Shows an empty dialog-themed activity and runs the task that fetches the pro version key with
 * it. The theme is set before super.onCreate so that it applies to the window.
 */
package ccc71.pmw2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import ccc71.pmw2.pro.R;

import unnamed.ProVersionTask;

@SuppressLint("InlinedApi")
public class pro_key extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setTheme(R.style.AT_Theme_Dialog_Light_NoTitle);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.lib3c_activity_empty);

        // Get PRO version key
        new ProVersionTask(getApplicationContext(), this).executeUI();
    }
}
