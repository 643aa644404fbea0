package lib3c.widgets;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import unnamed.WidgetRefreshThread;

/**
 * Activity that moves itself to the back, starts a widget refresh when asked to and finishes.
 */
public class lib3c_widgets_activity extends Activity {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shall be a pretty background service, so lets go in back
        moveTaskToBack(true);

        // No title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // If requested to update widgets, do that
        String intentString = getIntent().getAction();
        // A refresh starts only for the action "lib3c_widgets_update". The activity finishes right
        // away in every case and sets no content view.
        if ("lib3c_widgets_update".equals(intentString)) {
            new WidgetRefreshThread(this);
        }

        // All done
        finish();
    }
}
