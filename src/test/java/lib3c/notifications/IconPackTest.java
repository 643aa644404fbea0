/*
 * Fakes icon packs in the shadow package manager with install() and drives the packs screens.
 * Choosing an installed pack and leaving the screen starts the notification service, whose run
 * sends the pack its feed. With no pack installed, the packs screen hands over to the downloads
 * screen, which reports that its list cannot be loaded. A local PackServer, reached through the
 * HTTP proxy properties, serves the list so that one pack downloads to the installer and the
 * installed one is offered for removal. Each test runs between two calls of
 * StatsNotificationTest.newProcess.
 */
package lib3c.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;

import ccc71.pmw2.pro.R;
import lib3c.notifications.activities.lib3c_download_packs;
import lib3c.notifications.activities.lib3c_notification_packs;
import stubs.PackServer;

import static lib3c.app.task_manager.AutoKillTest.tap;
import static lib3c.controls.xposed.XposedModuleTest.waitFor;

/** Choosing an installed icon pack on the packs screen starts its notification feed. */
@RunWith(RobolectricTestRunner.class)
public class IconPackTest {
    /**
     * The package name of the pack that is installed and then looked for in the feeds, the table
     * and the removal request.
     */
    static final String PACK = "ccc71.pmw.icons.memory.bars";

    /**
     * Run both before and after, so each test starts from a fresh process state and leaves one
     * behind.
     */
    @Before
    @After
    public void newProcess() throws Exception {
        StatsNotificationTest.newProcess();
    }

    @Test
    public void choosingAnInstalledPackSendsItsBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The label includes a prefix; the packs table shows only the part after it.
        install(PACK, "AT Icons - Bars");
        ActivityController<lib3c_notification_packs> controller = Robolectric.buildActivity(lib3c_notification_packs.class,
                new Intent(app, lib3c_notification_packs.class)).setup();
        lib3c_notification_packs screen = controller.get();
        // Up to 100 polls of 50 ms, idling the main looper, while the table is missing or still
        // empty.
        for (int i = 0; i < 100 && (lib3c_notification_packs.getPackTable(screen) == null
                || lib3c_notification_packs.getPackTable(screen).getChildCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TableLayout installed = lib3c_notification_packs.getPackTable(screen);
        assertEquals("the installed pack is listed", 1, installed.getChildCount());
        assertEquals("Bars", ((TextView) ((TableRow) installed.getChildAt(0)).getChildAt(1)).getText().toString());
        // The second table, for the active pack, is empty until a pack is chosen.
        assertEquals(0, lib3c_notification_packs.getPackTableAlt(screen).getChildCount());

        installed.getChildAt(0).performClick();
        // Clicking the row puts the pack in the active table at once; it is applied only later.
        assertEquals("the chosen pack shows as active", 1, lib3c_notification_packs.getPackTableAlt(screen).getChildCount());
        controller.pause(); // leaving the screen applies the choice

        // Waits for the start of the notification service that applying the choice triggers.
        Intent started = StatsNotificationTest.awaitService(app);
        assertNotNull("the notification service is started", started);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, lib3c_notification_receiver.class)));
        // Running the service is what makes it send the feeds awaited next.
        Robolectric.buildService(lib3c_notification_service.class, started).create().startCommand(0, 1);
        assertTrue("the pack gets its broadcast", StatsNotificationTest.awaitFeeds(app, PACK, 1).size() >= 1);
    }

    @Test
    public void withNoPackInstalledTheDownloadsOpenAndSayTheListCannotBeLoaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        lib3c_notification_packs screen = Robolectric.buildActivity(lib3c_notification_packs.class,
                new Intent(app, lib3c_notification_packs.class)).setup().get();
        // With no pack installed the screen finishes itself; polled up to 100 times 50 ms.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(lib3c_download_packs.class.getName(), next.getComponent().getClassName());
        // The extra tells the downloads screen to come back to the packs list.
        assertTrue("it leads back to the packs list", next.getBooleanExtra("come_back", false));

        // the pack list's server cannot be reached from here
        lib3c_download_packs downloads = Robolectric.buildActivity(lib3c_download_packs.class, next).setup().get();
        TableLayout list = downloads.findViewById(R.id.package_list);
        // The list is loaded asynchronously; the first child to appear is the failure message.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(app.getString(R.string.failed_loading_packages), ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void aPackDownloadsFromTheServerToBeInstalledAndAnInstalledPackIsRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        install(PACK, "AT Icons - Bars");
        File folder = Files.createTempDirectory("packs").toFile();
        String site = "http://www.vendor.example/";
        // Each line holds, separated by "|", the apk link, the icon link, the shown name, the
        // package and a trailing field; Bars is installed and Text is not.
        Files.write(new File(folder, "notifications_list.txt").toPath(), (site + "bars.apk|" + site + "bars.png|Bars|" + PACK + "|1\n"
                + site + "text.apk|" + site + "text.png|Text|ccc71.pmw.icons.cpu.text|1\n").getBytes());
        // Only the Text apk is served, because only it is downloaded.
        Files.write(new File(folder, "text.apk").toPath(), "the Text pack".getBytes());
        // Port 0 lets the server take a free port, which is read back for the proxy.
        PackServer server = new PackServer(folder, 0);
        // Routing HTTP through the local proxy lets the made-up vendor address reach the server
        // without any network.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        try {
            lib3c_notification_packs packs = Robolectric.buildActivity(lib3c_notification_packs.class,
                    new Intent(app, lib3c_notification_packs.class)).setup().get();
            shadowOf(packs).clickMenuItem(R.id.menu_download);
            lib3c_download_packs downloads = Robolectric.buildActivity(lib3c_download_packs.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            TableLayout list = downloads.findViewById(R.id.package_list);
            // Four children with the two pack rows at 0 and 2; waits until both rows' action
            // buttons have click listeners.
            waitFor(() -> list.getChildCount() == 4 && list.getChildAt(0) instanceof TableRow
                    && ((TableRow) list.getChildAt(0)).getChildAt(2).hasOnClickListeners()
                    && ((TableRow) list.getChildAt(2)).getChildAt(2).hasOnClickListeners());
            assertEquals("Bars", ((TextView) ((TableRow) list.getChildAt(0)).getChildAt(1)).getText().toString());
            assertEquals("Text", ((TextView) ((TableRow) list.getChildAt(2)).getChildAt(1)).getText().toString());

            View download = ((TableRow) list.getChildAt(2)).getChildAt(2);
            tap(download);
            // The button loses its listener once the download has handed the apk to the installer.
            waitFor(() -> !download.hasOnClickListeners()); // the installer was asked
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The apk is shared through the app's file provider instead of a file path.
            assertEquals("content://ccc71.pmw2.pro.fileprovider/apk/text.apk", install.getData().toString());
            assertEquals("the Text pack", new String(Files.readAllBytes(new File(app.getExternalFilesDir("apk"), "text.apk").toPath())));
            // Clears both installer starts so the next read finds the removal request.
            shadowOf(app).clearNextStartedActivities(); // installPackage and the job's fallback each start the installer

            // Bars is installed, so its button asks to remove it instead of downloading.
            tap(((TableRow) list.getChildAt(0)).getChildAt(2));
            Intent[] started = new Intent[1];
            // The array keeps the intent once it has been read, because each read consumes it.
            waitFor(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_DELETE, started[0].getAction());
            assertEquals(Uri.parse("package:" + PACK), started[0].getData());
        } finally {
            // The server is stopped and the proxy cleared even on failure, so later tests are not
            // routed to a closed port.
            server.stop();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /**
     * Adds a package with a label, version 1 and a target SDK to the shadow package manager,
     * enough for the packs screen to list it.
     */
    static void install(String name, String label) {
        PackageInfo pack = new PackageInfo();
        pack.packageName = name;
        pack.applicationInfo = new ApplicationInfo();
        pack.applicationInfo.packageName = name;
        pack.applicationInfo.nonLocalizedLabel = label;
        pack.applicationInfo.targetSdkVersion = 21;
        pack.versionCode = 1;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(pack);
        // Gives the pack an icon, so lookups of its icon find one.
        pm.setApplicationIcon(name, new ColorDrawable(Color.GREEN));
    }
}
