package lib3c.controls.xposed.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import lib3c.controls.xposed.R;
import lib3c.controls.xposed.lib3c_controls_xposed_utils;

import unnamed.DialogActivity;

/**
 * An activity to explain how to install Xposed
 */
public class lib3c_install_xposed extends DialogActivity implements View.OnClickListener {
    /**
     * OK only closes. The middle button flips the hidden preference and closes, so the neutral
     * label chosen in onCreate is correct for exactly one toggle.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_ok) {
            finish();
        } else if (id == R.id.button_middle) {
            // toggle hidden preference
            lib3c_controls_xposed_utils.setXposedHidden(! lib3c_controls_xposed_utils.getXposedHidden());
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Add buttons matching preferences
        setPositiveButton(android.R.string.ok, this);
        // The neutral label follows the current state: "show" while hidden, "hide" otherwise,
        // matching what onClick will flip.
        if (lib3c_controls_xposed_utils.getXposedHidden()) {
            setNeutralButton(R.string.show, this);
        } else {
            setNeutralButton(R.string.text_hide_item, this);
        }

        // Pick the right landing page depending on the Android version
        String url = "http://forum.xda-developers.com/xposed/xposed-installer-versions-changelog-t2714053";
        // Lollipop and later get their own landing page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            url = "http://forum.xda-developers.com/showthread.php?t=3034811";
        }

        // Set the layout
        setContentView(R.layout.at_install_xposed);

        // Set the landing page link
        TextView xu = findViewById(R.id.xposed_url);
        xu.setText(getString(R.string.xposed_install_1) + " " + url);
    }
}
