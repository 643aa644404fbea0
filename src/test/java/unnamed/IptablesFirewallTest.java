package unnamed;

import static lib3c.controls.xposed.XposedModuleTest.nextStarted;
import static lib3c.controls.xposed.XposedModuleTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import lib3c.lib3c_2;
import lib3c.service.firewall.lib3c_firewall_receiver;
import lib3c.service.firewall.lib3c_firewall_service;

/**
 * The per-app firewall: the permissions tab saves an app's INTERNET rule, and a package event
 * (lib3c_firewall_receiver, lib3c_firewall_service) applies the saved rules again. There is no
 * root here: iptables answers nothing, so the rules go to the script that the code runs instead.
 */
@RunWith(RobolectricTestRunner.class)
public class IptablesFirewallTest {

    private static final String APP_RULE = " -A at-fw-wifi -m owner --uid-owner 10123 -j at-fw-reject\n";

    /** Delivers a package event and runs the firewall service it starts, as Android would. */
    private static String packageEvent(Application app, String action, int uid) throws Exception {
        File script = new File(app.getCacheDir(), "at_fw.tmp");
        script.delete();
        // addressed to the receiver: Robolectric does not match a manifest filter's data scheme
        app.sendBroadcast(new Intent(action, Uri.fromParts("package", "com.example.app", null))
                .setClass(app, lib3c_firewall_receiver.class).putExtra(Intent.EXTRA_UID, uid));
        Intent forwarded = nextStarted(app, lib3c_firewall_service.class);
        lib3c_firewall_service service = Robolectric.buildService(lib3c_firewall_service.class, forwarded).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        return script.exists() ? new String(Files.readAllBytes(script.toPath())) : "";
    }

    @Test
    public void appRuleIsSavedAndAppliedAgainOnPackageEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PermissionBlockFragment tab = new PermissionBlockFragment();
        tab.appContext = app;
        IptablesFirewall settings = new IptablesFirewall(app);
        settings.reloadRules();
        settings.syncFromSystem();
        PermissionBlockFragment.setSettings(tab, settings);
        ApplicationInfo info = new ApplicationInfo();
        info.uid = 10123;
        info.packageName = "com.example.app";
        CheckBox internet = new CheckBox(app);
        internet.setTag(new Object[] {info, "android.permission.INTERNET"});

        // INTERNET unticked, then the tab's changes are saved
        tab.onCheckedChanged(internet, false);
        FirewallConfigThread save = new FirewallConfigThread(tab);
        save.join(5000);
        assertEquals("0|0|10123,|10123,", AppSettings.getPreferences().getString("FW_CFG", null));

        // another app installed: the saved rule is applied again
        assertTrue(packageEvent(app, Intent.ACTION_PACKAGE_ADDED, 10200).contains(APP_RULE));
        // the app removed: its rule leaves the saved and the applied rules
        assertFalse(packageEvent(app, Intent.ACTION_PACKAGE_REMOVED, 10123).contains(APP_RULE));
        assertEquals("0|0||", AppSettings.getPreferences().getString("FW_CFG", null));
    }

    @Test
    public void scriptRulesFollowEachChainsDefault() {
        IptablesFirewall firewall = new IptablesFirewall(RuntimeEnvironment.getApplication());
        // Wi-Fi allows by default: the app and the shell are rejected
        firewall.wifiUids.add(10123);
        firewall.wifiUids.add(-4);
        // the cell network denies by default: the app is let through, then traffic of any uid is rejected
        firewall.apnDefaultDeny = true;
        firewall.apnUids.add(10123);
        firewall.apnUids.add(-9);
        String script = firewall.getScriptContent();

        assertTrue(script.startsWith(lib3c_2.shellHeader));
        int hook = script.indexOf(" -I OUTPUT 1 -g at-fw\n");
        int app = script.indexOf(APP_RULE);
        int shell = script.indexOf(" -A at-fw-wifi -m owner --uid-owner shell -j at-fw-reject\n");
        int wifiEnd = script.indexOf(" -A at-fw-wifi -j RETURN\n");
        assertTrue(hook > 0 && app > hook && shell > app && wifiEnd > shell);
        int cellApp = script.indexOf(" -A at-fw-apn -m owner --uid-owner 10123 -j RETURN\n");
        int cellAll = script.indexOf(" -A at-fw-apn -m owner --uid-owner 0:999999999 -j at-fw-reject\n");
        int cellEnd = script.indexOf(" -A at-fw-apn -j RETURN\n");
        assertTrue(cellApp > hook && cellAll > cellApp && cellEnd > cellAll);
        assertFalse(script.contains(" -A at-fw-wifi -j at-fw-reject\n"));
        assertFalse(script.contains(" -A at-fw-apn -j at-fw-reject\n"));
    }

    @Test
    public void savedRulesComeBackAsSaved() {
        Application app = RuntimeEnvironment.getApplication();
        IptablesFirewall firewall = new IptablesFirewall(app);
        firewall.wifiDefaultDeny = true;
        firewall.wifiUids.add(10123);
        firewall.wifiUids.add(-9);
        firewall.saveState();
        assertEquals("1|0|10123,-9,|", AppSettings.getPreferences().getString("FW_CFG", null));

        IptablesFirewall reloaded = new IptablesFirewall(app);
        reloaded.apnUids.add(10500);
        reloaded.reloadRules();
        assertEquals(firewall, reloaded);
    }
}
