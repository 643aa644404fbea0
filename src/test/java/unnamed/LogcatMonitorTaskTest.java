package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import lib3c.controls.xposed.lib3c_controls_xposed;
import lib3c.controls.xposed.lib3c_logcat_service;

/**
 * The logcat watcher's reading of its nice list and of the event lines: a listed app's new
 * process is reniced (answered "no root" here), any other line is left alone.
 */
@RunWith(RobolectricTestRunner.class)
public class LogcatMonitorTaskTest {

    /** Hands one line to the watcher's parser, as its logcat loop does; the loop drops a line that fails. */
    private static void parse(LogcatMonitorTask task, String line) throws Exception {
        Method handleRenice = LogcatMonitorTask.class.getDeclaredMethod("handleRenice", String.class);
        handleRenice.setAccessible(true);
        try {
            handleRenice.invoke(task, line);
        } catch (InvocationTargetException dropped) {
            // the loop goes on with the next line
        }
    }

    @Test
    public void eventLinesOfListedAppsAreReniced() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new lib3c_controls_xposed(app, "at_nice_apps").addApp(new String[] {"com.example.app"}, "10");
        new lib3c_controls_xposed(app, "at_nice_apps").addApp(new String[] {"other.app"}, "-5");
        lib3c_logcat_service service = Robolectric.buildService(lib3c_logcat_service.class).create().get();
        service.updateSettings(app);
        assertEquals(" -b events am_proc_start:i am_start_activity:i am_stop_activity:i *:s", service.logcatFilter);
        LogcatMonitorTask task = new LogcatMonitorTask(service, app);
        int pid = (int) ProcessHandle.current().pid();

        // the process name is taken from the component, before its '/'
        parse(task, "I/am_proc_start(  512): [0," + pid + ",10123,com.example.app:remote,service,com.example.app/.Sync]");
        parse(task, "I/am_proc_start(  512): [0," + pid + ",10124,other.app,activity,other.app/.Main]");
        parse(task, "I/am_proc_start(  512): [0," + pid + ",10125,unlisted.app,activity,unlisted.app/.Main]");
        parse(task, "I/am_proc_start(  512): [0,0,10123,com.example.app,activity,com.example.app/.Main]");
        parse(task, "I/am_proc_start(  512): [0,none,10123,com.example.app,activity,com.example.app/.Main]");
        parse(task, "--------- beginning of events");

        List<String> reniced = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("3c.xposed")) {
            if (item.msg.startsWith("Failed to renice")) reniced.add(item.msg);
        }
        List<String> expected = new ArrayList<>();
        expected.add("Failed to renice com.example.app pid " + pid + " to 10");
        expected.add("Failed to renice other.app pid " + pid + " to -5");
        assertEquals(expected, reniced);
    }
}
