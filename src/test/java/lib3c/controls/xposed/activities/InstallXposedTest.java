/*
 * Calls checkXposedOrLogOK with neither Xposed nor the log permission available and checks that it
 * answers false and opens lib3c_install_xposed. The help screen's text starts with the install
 * hint followed by a link. Its middle button reads "show" while the hint is hidden; clicking it
 * clears the hidden flag and closes the screen, so a reopened screen offers to hide it.
 */
package lib3c.controls.xposed.activities;

import static lib3c.controls.xposed.XposedModuleTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ccc71.pmw2.pro.R;
import lib3c.controls.xposed.lib3c_controls_xposed;
import lib3c.controls.xposed.lib3c_controls_xposed_utils;
import unnamed.ResultListener;

/**
 * The Xposed check opens the install help (lib3c_install_xposed) when neither Xposed nor logcat
 * can do the job; its middle button shows or hides that hint.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallXposedTest {

    @Test
    public void checkWithoutXposedOpensTheHelpWhichTogglesItsHint() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts true, so that the later assertFalse proves the listener really was called with
        // false.
        boolean[] answer = {true};
        new lib3c_controls_xposed(app, "at_nice_apps").checkXposedOrLogOK(host, new ResultListener() {
            @Override
            public void onResult(boolean result) {
                answer[0] = result;
            }
        });
        // The help screen is started asynchronously; peeking waits for it without consuming the
        // intent read below.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertFalse(answer[0]);
        Intent help = shadowOf(host).getNextStartedActivity();
        assertEquals(lib3c_install_xposed.class.getName(), help.getComponent().getClassName());

        lib3c_install_xposed screen = Robolectric.buildActivity(lib3c_install_xposed.class, help).setup().get();
        // The text is the install string followed by a space and a link.
        assertTrue(((TextView) screen.findViewById(R.id.xposed_url)).getText().toString()
                .startsWith(app.getString(R.string.xposed_install_1) + " http"));
        // hidden while the device is not rooted: the button shows it
        Button middle = screen.findViewById(R.id.button_middle);
        assertEquals(app.getString(R.string.show), middle.getText().toString());
        middle.performClick();
        // The click both closes the screen and stores the flag read next.
        assertTrue(screen.isFinishing());
        assertFalse(lib3c_controls_xposed_utils.getXposedHidden());

        // Reopened from the same intent, the screen now offers to hide the hint.
        lib3c_install_xposed again = Robolectric.buildActivity(lib3c_install_xposed.class, help).setup().get();
        assertEquals(app.getString(R.string.text_hide_item), ((Button) again.findViewById(R.id.button_middle)).getText().toString());
    }
}
