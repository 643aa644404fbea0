/*
 * Hides its own task at once, forwards the launching intent's action unchanged to
 * lib3c_auto_kill_service, and finishes, so all real work happens in the service.
 */
package lib3c.service.auto_kill;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import unnamed.AppUtils;

/**
 * Auto-kill entry activity without UI; forwards its action to the auto-kill service.
 */
public class lib3c_auto_kill_activity extends Activity {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Sent to the back before anything else, so nothing from this activity is seen.
		moveTaskToBack(true);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Get the intent action
        final String action = this.getIntent().getAction();

        // A null action is passed through as is, and the service then runs a plain background
        // kill.
        Intent serviceIntent = new Intent(this, lib3c_auto_kill_service.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setAction(action);
        AppUtils.startServiceSafely(this, serviceIntent);
        
        finish();
	}
}
