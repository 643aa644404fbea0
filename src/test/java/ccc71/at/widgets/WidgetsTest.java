/*
 * Robolectric tests that place the app's home-screen widgets as a launcher would and check what
 * they draw, how the configure screens change them, how widget types are switched on and off, how
 * a config survives export and import, and how data sources compute their values. Before and after
 * every test, the static state the widget code keeps is cleared. Before each test, the data and
 * storage partitions are also given the host's root file system numbers. The helpers place,
 * waitFor and idle advance the main looper, while real threads get time to work; the remaining
 * helpers drive preference screens and dialogs the way taps would.
 */
package ccc71.at.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import ccc71.pmw2.pro.R;
import ccc71.pmw2.settings;
import lib3c.service.screen.lib3c_screen_receiver;
import lib3c.widgets.lib3c_widget_base;
import lib3c.widgets.lib3c_widgets_receiver;
import lib3c.widgets.lib3c_widgets_scheduler;
import lib3c.widgets.lib3c_widgets_service;
import lib3c.widgets.prefs.lib3c_widget_base_prefs;
import lib3c.widgets.prefs.lib3c_widget_prefs;
import unnamed.ColorPickerDialog;
import unnamed.FallbackTask;
import unnamed.FileFactory;
import unnamed.FormatUtils;
import unnamed.ModuleCache;
import unnamed.Prefs;
import unnamed.PrefsActivity;
import unnamed.StorageVolumes;
import unnamed.ViewIds;
import unnamed.WidgetConfig;
import unnamed.WidgetData;
import unnamed.WidgetPrefs;
import unnamed.WidgetPrefsSelectListener;
import unnamed.WidgetSelectListener;

/**
 * Home-screen widgets placed the way a launcher does: the provider info read from the manifest is
 * bound in Robolectric's AppWidgetManager, then the provider gets APPWIDGET_UPDATE; what it draws
 * is read back from the host view the manager built from its RemoteViews.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Widget ids handed out by place. The counter starts at 100 and is never reset, so every
     * placed widget gets an id no earlier test used, even though reset clears the widget code's
     * own lists.
     */
    public static int nextId = 100;
    /** Free space of this machine's root file system, in kB, as the storage data sources report it. */
    static long freeKb;

    @Before
    public void setUp() {
        // Resetting first makes sure no scheduler or widget list left over from another test class
        // sees the new StatFs numbers.
        reset();
        // Robolectric's StatFs answers for registered paths: give the data and SD partitions the
        // numbers of this machine's root file system
        File root = new File("/");
        registerStats(root.getTotalSpace(), root.getUsableSpace());
    }

    @After
    public void tearDown() {
        reset();
    }

    /**
     * Registers byte counts as whole blocks of ShadowStatFs.BLOCK_SIZE for both the data directory
     * and the storage directory. Internal and SD sources therefore read the same figures, and
     * freeKb matches what they will report.
     */
    public static void registerStats(long total, long free) {
        Application app = RuntimeEnvironment.getApplication();
        int block = ShadowStatFs.BLOCK_SIZE;
        for (File dir : new File[] { Environment.getDataDirectory(), StorageVolumes.getStorageDir(app) }) {
            ShadowStatFs.registerStats(dir, (int) (total / block), (int) (free / block), (int) (free / block));
        }
        // Free space is rounded down to whole blocks before the kB conversion, as a block-based
        // reading would be. With a 4096-byte block, 10,000 free bytes give 2 blocks, which is 8192
        // bytes, which is 8 kB.
        freeKb = free / block * block / 1024;
    }

    /** Clears what the widget code keeps in static fields, so tests don't see each other's widgets. */
    public static void reset() {
        // Stopping the scheduler first means no refresh queued by an earlier test runs into this
        // one; the timers are then zeroed so the next refresh is not delayed.
        lib3c_widgets_scheduler.stop(RuntimeEnvironment.getApplication(), true);
        lib3c_widgets_scheduler.remainingTime = 0;
        lib3c_widgets_scheduler.lastRefreshTime = 0;
        lib3c_widgets_receiver.registered = null;
        lib3c_widget_base.widgetIds.clear();
        lib3c_widget_base.widgetStates.clear();
        lib3c_widget_base.appWidgetManager = null;
        lib3c_widget_base_prefs.widgetId = -1;
        lib3c_widget_base_prefs.pendingWidgetIds.clear();
        lib3c_widget_base_prefs.widgetIdQueue.clear();
        // The screen counts as on, which the widget code may need before it draws.
        lib3c_screen_receiver.screenOn = true;
        at_widget_data_1x1.lastRefresh = 0;
    }

    /** Places a widget of the provider class as a launcher does and returns its id. */
    public static int place(Class<? extends AppWidgetProvider> cls) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName provider = new ComponentName(app, cls);
        // The receiver's meta-data names the appwidget-provider XML. Only its initialLayout is
        // copied into the info, which is enough for the shadow manager to build a host view; a
        // missing attribute gives 0.
        ActivityInfo receiver = app.getPackageManager().getReceiverInfo(provider, PackageManager.GET_META_DATA);
        XmlResourceParser xml = app.getResources().getXml(receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        // Skips to the first start tag, the provider element, so the attributes read below belong
        // to it.
        while (xml.next() != XmlResourceParser.START_TAG) { }
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = provider;
        info.initialLayout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
        int id = nextId++;
        // Binds the id first, so that the update sent next to a fresh provider instance, for this
        // single id, finds a view to draw into.
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(id, info);
        cls.newInstance().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
        return id;
    }

    /** Waits (bounded) until the widget's view shows the condition, and returns the view. */
    public static View waitFor(int id, java.util.function.Predicate<View> condition) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        View view = null;
        // Polls up to 100 times with idle(50), roughly five seconds. If the condition never holds,
        // the last view is returned anyway, so the caller's assertion shows the actual content.
        for (int i = 0; i < 100; i++) {
            idle(50);
            view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
            if (view != null && condition.test(view)) return view;
        }
        return view;
    }

    /** The text of the named view, or null when the view is hidden. */
    public static String text(View widget, String name) {
        // The id is resolved by name in the app package. If no view has that name, the loop does
        // not run and null is returned.
        TextView view = widget.findViewById(widget.getResources().getIdentifier(name, "id", "ccc71.pmw2.pro"));
        // Walks from the view up to the widget root; any view on that path that is not VISIBLE
        // makes the text count as hidden.
        for (View v = view; v != null && v != widget; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) return null;
        }
        return view == null ? null : view.getText().toString();
    }

    /**
     * Sleeps in real time so background threads can progress, then runs whatever they posted to
     * the main looper. One round always runs: 30 ms gives 1 round, 130 ms gives 2.
     */
    public static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < Math.max(1, ms / 50); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets Android bind the widgets service when the app asks for it. */
    public static void bindWidgetsService() {
        // Builds the real service and registers its binder for this intent, so a bindService call
        // from the app gets onServiceConnected with it.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, lib3c_widgets_service.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                Robolectric.buildService(lib3c_widgets_service.class, intent).create().get().onBind(intent));
    }

    /** Taps a preference of the fragment's list, as the user does. */
    static void click(PreferenceFragment fragment, int keyRes) {
        // Taps by adapter position through onItemClick, so the preference's own click handling and
        // any sub-screen navigation run just as for a user. A preference that is not in the root
        // adapter fails the test.
        Preference pref = fragment.findPreference(fragment.getString(keyRes));
        for (int i = 0; i < fragment.getPreferenceScreen().getRootAdapter().getCount(); i++) {
            if (fragment.getPreferenceScreen().getRootAdapter().getItem(i) == pref) {
                fragment.getPreferenceScreen().onItemClick(null, null, i, 0);
                return;
            }
        }
        throw new AssertionError("not on the screen: " + fragment.getString(keyRes));
    }

    /**
     * Waits for pending fragment transactions, then returns the fragment added last, which is the
     * screen currently shown. The result is null when there is none.
     */
    static PreferenceFragment shown(Activity activity) throws InterruptedException {
        idle(200);
        List<android.app.Fragment> fragments = activity.getFragmentManager().getFragments();
        return fragments.isEmpty() ? null : (PreferenceFragment) fragments.get(fragments.size() - 1);
    }

    /** Taps the row of the list that shows the text. */
    static void tapRow(ListView list, String text) {
        // Each row view is built fresh with no convertView. A row matches when one of its
        // TextViews shows exactly the text, at any depth.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Collects texts depth-first, with a parent's own text ahead of its children's.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    static <T extends View> T find(View view, Class<T> cls, boolean clickable) {
        // With clickable set, a view of the class but without a click listener is passed over and
        // its children are searched instead. The first match in depth-first order wins.
        if (cls.isInstance(view) && (!clickable || view.hasOnClickListeners())) return cls.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls, clickable);
                if (found != null) return found;
            }
        }
        return null;
    }

    static ActivityController<settings> configure(int id) throws InterruptedException {
        // This is the intent a launcher sends after placing a widget that has a configure
        // activity; the widget id selects which widget's settings are edited.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(RuntimeEnvironment.getApplication(), settings.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        ActivityController<settings> controller = Robolectric.buildActivity(settings.class, intent).setup();
        idle(300);
        return controller;
    }

    /**
     * Each row gives the provider class, then the view and regex for the first check, then the
     * view and regex for the second check. Some kinds check the same view twice.
     */
    @Test
    public void eachKindShowsThisMachinesReadings() throws Exception {
        String free = FormatUtils.formatSize(freeKb);
        String load = "\\d+%";
        // view -> expected text: CPU load from /proc/stat, free storage from the file system
        Object[][] kinds = {
                { at_widget_data_1x1.class, "widget_top", load, "widget_bottom", free },
                { at_widget_data_2x1.class, "widget_center", load, "widget_bottom", free },
                { at_widget_single.class, "widget_center", load, "widget_center", load },
                { at_widget_graph_2x1.class, "widget_bottom", free, "widget_bottom", free },
                { at_widget_graph_3x1.class, "widget_bottom", free, "widget_bottom", free },
                { at_widget_graph_4x1.class, "widget_bottom", free, "widget_bottom", free },
                { at_widget_graph_4x2.class, "widget_bottom", free, "widget_bottom", free },
                { at_widget_graph_5x1.class, "widget_bottom", free, "widget_bottom", free },
                { at_widget_graph_5x2.class, "widget_bottom", free, "widget_bottom", free },
        };
        for (Object[] kind : kinds) {
            @SuppressWarnings("unchecked")
            int id = place((Class<? extends AppWidgetProvider>) kind[0]);
            // Waits until the second checked view is visible with text, since the first update may
            // finish only after place returns.
            View widget = waitFor(id, v -> text(v, (String) kind[3]) != null);
            String name = ((Class<?>) kind[0]).getSimpleName();
            assertTrue(name + " " + texts(widget), text(widget, (String) kind[1]).matches((String) kind[2]));
            assertTrue(name + " " + texts(widget), text(widget, (String) kind[3]).matches((String) kind[4]));
            // Only the two data kinds lack a graph; every other kind must have drawn a bitmap into
            // widget_graph.
            if (kind[0] != at_widget_data_1x1.class && kind[0] != at_widget_data_2x1.class) {
                ImageView graph = widget.findViewById(R.id.widget_graph);
                assertTrue(name, graph.getDrawable() instanceof BitmapDrawable);
            }
        }
    }

    @Test
    public void configureScreenChangesShowOnTheNextUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service must be bindable before the configure screen opens, otherwise the manager
        // gets no connection.
        bindWidgetsService();
        int id = place(at_widget_data_1x1.class);
        View widget = waitFor(id, v -> text(v, "widget_top") != null);
        // With default settings the top shows a percent and the label stays hidden.
        assertTrue(text(widget, "widget_top").endsWith("%"));
        assertNull(text(widget, "label"));

        ActivityController<settings> controller = configure(id);
        Activity activity = controller.get();
        assertTrue(shown(activity) instanceof lib3c_widget_prefs);

        // content: the top value becomes the free internal storage
        click(shown(activity), R.string.PREFSKEY_WIDGETS_CONTENT);
        click(shown(activity), R.string.PREFSKEY_WIDGET_TOP);
        idle(300);
        Dialog picker = ShadowDialog.getLatestDialog();
        // In the source picker, the first clickable LinearLayout opens the list. The rows are then
        // tapped in order: category first, then the source within it.
        find(picker.getWindow().getDecorView(), LinearLayout.class, true).performClick();
        tapRow(find(picker.getWindow().getDecorView(), ListView.class, false), app.getString(R.string.text_system));
        tapRow(find(picker.getWindow().getDecorView(), ListView.class, false), app.getString(R.string.widget_free_int));
        // Returns to the main settings screen, so the next click finds the look entry.
        activity.getFragmentManager().popBackStackImmediate();

        // look: the label shows its title; colour: the text turns red
        click(shown(activity), R.string.PREFSKEY_WIDGETS_LOOK);
        ListPreference label = (ListPreference) shown(activity).findPreference(app.getString(R.string.PREFSKEY_WIDGET_LABEL));
        // setValue does not call the change listener, so the listener is called here first, as a
        // user choice would be, and must accept the value before it is stored.
        assertTrue(label.getOnPreferenceChangeListener().onPreferenceChange(label, "0"));
        label.setValue("0");
        click(shown(activity), R.string.PREFSKEY_WIDGET_COLORS);
        click(shown(activity), R.string.PREFSKEY_WIDGET_TEXT_COLOR);
        idle(300);
        ColorPickerDialog colors = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        // The colour is set and then confirmed with OK, so the change goes through the dialog's
        // own save path.
        colors.setColor(0xffff0000, true);
        colors.findViewById(ViewIds.button_ok).performClick();

        // Closing the configure screen does not redraw the widget; the manual refresh activity
        // below triggers the next update.
        controller.pause().stop().destroy();
        // the next update: a manual refresh
        Robolectric.buildActivity(lib3c.widgets.lib3c_widgets_activity.class, new Intent("lib3c_widgets_update")).setup();
        // The red text colour is the sign that the redraw after the new settings has happened.
        widget = waitFor(id, v -> ((TextView) v.findViewById(R.id.widget_top)).getCurrentTextColor() == 0xffff0000);
        assertEquals(FormatUtils.formatSize(freeKb), text(widget, "widget_top"));
        assertEquals(app.getString(R.string.text_widget_label), text(widget, "label"));
        assertEquals(0xffff0000, ((TextView) widget.findViewById(R.id.widget_top)).getCurrentTextColor());
    }

    @Test
    public void aDisabledTypeIsNoLongerOffered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Opens the settings activity straight on the enable screen through EXTRA_SHOW_FRAGMENT.
        Intent intent = new Intent(app, settings.class).putExtra(android.preference.PreferenceActivity.EXTRA_SHOW_FRAGMENT,
                lib3c.widgets.prefs.lib3c_widget_enable_prefs.class.getName());
        Activity activity = Robolectric.buildActivity(settings.class, intent).setup().get();
        PreferenceFragment enable = shown(activity);
        assertTrue(offered().contains(at_widget_data_1x1.class.getName()));

        // The first tap removes the 1x1 provider from what the package manager resolves for
        // APPWIDGET_UPDATE while leaving the other types. The second tap brings it back.
        click(enable, R.string.PREFSKEY_WIDGETS_ENABLE_DATA_1x1);
        assertFalse(offered().contains(at_widget_data_1x1.class.getName()));
        assertTrue(offered().contains(at_widget_single.class.getName()));

        click(enable, R.string.PREFSKEY_WIDGETS_ENABLE_DATA_1x1);
        assertTrue(offered().contains(at_widget_data_1x1.class.getName()));
    }

    /** The widget providers a launcher finds in the app. */
    static List<String> offered() {
        List<String> names = new ArrayList<>();
        // Receivers are looked up with flags 0, so only the providers a launcher can find are
        // listed.
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE), 0)) {
            names.add(info.activityInfo.name);
        }
        return names;
    }

    @Test
    public void exportThenImportRestoresTheConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int id = place(at_widget_data_1x1.class);
        // The top source is set before the screen opens, and the export taken then is the state
        // the import must restore.
        WidgetPrefs.setWidgetTop(app, id, "3");
        Activity activity = configure(id).get();
        lib3c_widget_prefs prefs = (lib3c_widget_prefs) shown(activity);
        String exported = prefs.exportConfig(id);

        // share, "this widget": the config is zipped into at_widgets.zip and handed to a chooser
        click(prefs, R.string.PREFSKEY_WIDGET_SHARE);
        idle(200);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 of the share dialog is the "this widget" choice.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        Intent chooser = null;
        // Started activities are taken one by one until the chooser appears, passing over any
        // others, for at most about five seconds.
        for (int i = 0; i < 100 && (chooser == null || !Intent.ACTION_CHOOSER.equals(chooser.getAction())); i++) {
            idle(50);
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        File zip = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("at_widgets.zip", zip.getName());
        File kept = new File(StorageVolumes.getStorageDir(app), "kept.zip");
        // A copy under another name keeps the exported zip for the import below.
        Files.copy(zip.toPath(), kept.toPath(), StandardCopyOption.REPLACE_EXISTING);

        // Changing the top source makes the restore observable: the export must now differ.
        WidgetPrefs.setWidgetTop(app, id, "8");
        assertNotEquals(exported, prefs.exportConfig(id));

        // import the zip (picked in the file browser), then load the widget file it brought
        new WidgetSelectListener(prefs, (PrefsActivity) activity).onSelected(FileFactory.createFileFromPath(kept.getPath()));
        File[] saved = null;
        // The import unpacks in the background; the loop polls the widgets folder until a file
        // appears.
        for (int i = 0; i < 100 && (saved == null || saved.length == 0); i++) {
            idle(50);
            saved = new File(Prefs.getDataDir(app) + "/widgets/").listFiles();
        }
        assertEquals(1, saved.length);
        // The saved file's name starts with the widget type and an underscore.
        assertTrue(saved[0].getName().startsWith(WidgetPrefs.getWidgetType(app, id) + "_"));
        new WidgetPrefsSelectListener(prefs, (PrefsActivity) activity).onSelected(FileFactory.createFileFromPath(saved[0].getPath()));
        // Loading also runs in the background, so the export is polled until it matches the
        // snapshot.
        for (int i = 0; i < 100 && !exported.equals(prefs.exportConfig(id)); i++) idle(50);
        assertEquals(exported, prefs.exportConfig(id));
    }

    @Test
    public void dataSourcesFollowTheChosenIdAndShowPercentOrSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WidgetConfig config = new WidgetConfig();
        // unknown ids fall back to empty data; -1 is an empty slot
        assertTrue(WidgetData.create(app, config, 999) instanceof FallbackTask);
        assertEquals("", WidgetData.create(app, config, 999).getLabel());
        assertNull(at_widget_data_1x1.createData(app, config, -1));

        // free and used sources of one partition or of memory split the same reading
        int[][] pairs = { { 1, 8 }, { 3, 9 }, { 4, 10 } };
        for (int[] pair : pairs) {
            WidgetData free = WidgetData.create(app, config, pair[0]);
            WidgetData used = WidgetData.create(app, config, pair[1]);
            // Refreshing after both sources exist gives them the same reading, so free and used
            // add up to exactly 100.
            ModuleCache.refreshAll();
            assertEquals("ids " + pair[0] + "/" + pair[1], 100, free.getItemCount() + used.getItemCount());
        }
        WidgetData freeInternal = WidgetData.create(app, config, 3);
        ModuleCache.refreshAll();
        // With the percent setting off, the free internal source labels itself with the size,
        // which is freeKb formatted.
        assertEquals(FormatUtils.formatSize(freeKb), freeInternal.getLabel());
        // the "value in percent" setting shows the share instead of the size
        config.showLabel = true;
        assertEquals(freeInternal.getItemCount() + "%", freeInternal.getLabel());
        // The expected share is free kB times 100 divided by total kB, with the total rounded to
        // whole blocks as in registerStats and the result truncated. For example, 50,000,000 kB
        // free of 200,000,000 kB gives 25.
        assertEquals(freeKb * 100 / (new File("/").getTotalSpace() / ShadowStatFs.BLOCK_SIZE * ShadowStatFs.BLOCK_SIZE / 1024),
                freeInternal.getItemCount());
    }

    @Test
    public void graphDrawsASecondCurveOnlyForDataInPercent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        at_widget_graph_2x1 graph = new at_widget_graph_2x1();
        WidgetConfig config = new WidgetConfig();
        // The widget prefs are stored under id 7, and refreshState reads them through this
        // config's id.
        config.appWidgetId = 7;
        Object[][] cases = {
                // top, bottom, second curve drawn
                { "0", "3", true },     // CPU load with free internal storage
                { "0", "6", false },    // the governor has no percent
                { "13", "3", false },   // battery estimates stand alone
                { "0", "-5", false },   // second curve switched off (stored as -2 - value)
        };
        for (Object[] c : cases) {
            WidgetPrefs.setWidgetTop(app, 7, (String) c[0]);
            WidgetPrefs.setWidgetBottom(app, 7, (String) c[1]);
            // A second curve is drawn exactly when refreshState sets footerSetting; headerSetting
            // must be set in every case.
            graph.refreshState(config, app);
            assertEquals(c[0] + "/" + c[1], c[2], config.footerSetting != null);
            assertNotNull(config.headerSetting);
        }
    }
}
