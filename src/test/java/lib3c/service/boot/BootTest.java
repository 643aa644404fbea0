/*
 * Sends BOOT_COMPLETED, waits for lib3c_boot_receiver to be disabled, then checks that no start of
 * lib3c_boot_service was recorded.
 */
package lib3c.service.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * BOOT_COMPLETED reaches lib3c_boot_receiver; the app's boot handler (lib3c.ui.lib3c_boot) has
 * nothing to run at boot, so the receiver turns itself off and the boot service is not started.
 */
@RunWith(RobolectricTestRunner.class)
public class BootTest {
    @Test
    public void bootWithInactiveHandlerDisablesReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        ComponentName receiver = new ComponentName(app, lib3c_boot_receiver.class);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Polls up to 100 × 50 ms = 5 s; sleeping gives background work time, and idling the main
        // looper runs what it posted.
        for (int i = 0; i < 100 && pm.getComponentEnabledSetting(receiver)
                != PackageManager.COMPONENT_ENABLED_STATE_DISABLED; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(receiver));
        Intent started;
        // Every recorded service start is drained and checked, so starts of other services are
        // allowed.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            assertNotEquals(lib3c_boot_service.class.getName(), started.getComponent().getClassName());
        }
    }
}
