package unnamed;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lib3c.lib3c_2;

/**
 * Holds the list of running processes, read from /proc or, without root
 * on Android 7+, from the usage statistics.
 */
public class ProcessList extends ProcessListBase<ItemInfo> {
    /**
     * Shared by every instance and loaded by the first constructor. isKnown and isExcluded need a
     * ProcessList built or reloadNameLists called first, since both lists start null.
     */
    public static ArrayList<String> knownPackages = null;
    public static ArrayList<String> excludedPackages = null;
    /**
     * Pids whose process stayed hidden after its first update. refreshProcesses skips them until a
     * forced refresh.
     */
    public ArrayList<Integer> skippedPids = new ArrayList<>();

    public Context context = null;
    public Exception lastError = new Exception();
    public int sortMode;
    public int sortKey;
    public NetworkStatsReader cpuStats;
    public LabelSource labeler;

    /**
     * Constructor
     *
     * @param context the context to use for application queries
     * @param labeler   the app label and icon cache
     */
    public ProcessList(Context context, LabelSource labeler) {
        // setSortOrder casts the comparator back to ProcessComparator, so it must stay that type.
        super(new ProcessComparator<ItemInfo>());

        // to query applications, get cache
        this.context = context.getApplicationContext();

        // we need the known and excluded packages
        if (knownPackages == null) knownPackages = loadKnownNames();
        if (excludedPackages == null) excludedPackages = loadExcludedNames();

        this.labeler = labeler;
    }

    /**
     * Stored as one string joined by ';'. For example, ["a", "b"] gives "a;b" and an empty list
     * gives "". A name containing ';' comes back as two names.
     */
    public static synchronized void saveKnownNames(ArrayList<String> names)
    {
        StringBuilder sb = new StringBuilder();
        for (int i=0, j=names.size(); i<j; i++) {
            sb.append(names.get(i));
            sb.append(";");
        }
        if (names.size() != 0)
            sb = new StringBuilder(sb.substring(0, sb.length() - 1));
        final SharedPreferences.Editor editor = Prefs.edit();
        editor.putString("prefKeyKnown", sb.toString());
        Prefs.save(editor);
    }

    public static boolean shouldExcludeSystem()
    {
        // Defaults to true while the preference is unset.
        return Prefs.get().getBoolean("excludeSystem", true);
    }

    public static ArrayList<String> loadExcludedNames()
    {
        // Splitting "" yields one empty entry. Empty entries are dropped, so an unset preference
        // gives an empty list.
        String[] list = Prefs.get().getString("prefKeyExcluded", "", true).split(";");
        ArrayList<String> result = new ArrayList<>();
        for (String cur : list) {
            if (!cur.equals(""))
                result.add(cur);
        }
        return result;
    }

    public static ArrayList<String> loadKnownNames()
    {
        String[] list = Prefs.get().getString("prefKeyKnown", "", false).split(";");
        ArrayList<String> result = new ArrayList<>();
        for (String cur : list) {
            if (cur != null && !cur.equals(""))
                result.add(cur);
        }
        return result;
    }

    public static void reloadNameLists() {
        knownPackages = loadKnownNames();
        excludedPackages = loadExcludedNames();
    }

    /**
     * Mode 32 also snapshots the tracker's uptime as the reference time. Mode 0 updates the mode
     * without re-sorting.
     */
    public void setSortOrder(int newMode, UptimeTracker uptimeTracker) {
        if (((ProcessComparator) comparator).sortMode != newMode)
            ((ProcessComparator) comparator).sortMode = newMode;
        if (uptimeTracker != null && newMode == 32)
            ((ProcessComparator) comparator).referenceTime = uptimeTracker.getUptime();
        if (newMode != 0)
            super.sort();
    }

    /**
     * Matches on pid alone, and only for objects whose class is exactly ItemInfo. The object must
     * not be null.
     */
    @Override
    public boolean contains(Object object) {
        if (object.getClass() != ItemInfo.class)
            return false;
        ItemInfo item = (ItemInfo) object;
        synchronized (this) {
            for (ItemInfo s : this) {
                if (s.pid == item.pid)
                    return true;
            }
        }
        return false;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void finalize() throws Throwable {
        // close context
        context = null;
        // empty the list
        clear();
        release();
        super.finalize();
    }

    /**
     * Saving runs on its own thread, so the caller does not wait for the preference write.
     */
    public static void saveKnownNamesAsync(ArrayList<String> list) {
        new ListWorkerThread(list).start();
    }

    public void markKnown(ItemInfo file) {
        if (file != null)
            addKnownName(file.path);
    }

    public static boolean isExcluded(String packageName) {
        return excludedPackages.contains(packageName);
    }

    /**
     * Update stats for an ItemInfo
     * @param item the ItemInfo we want
     *
     * @return the updated ItemInfo
     */
    public ItemInfo updateUsageStats(ItemInfo item) {
        // without root on Android 7+, use the usage statistics
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !CommandSession.rootAvailable && FileUtilsHelper.hasUsageAccess(context)) {
            // Android 7+ without root and with usage access reads aggregated foreground time
            // instead of /proc.
            UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE); //$NON-NLS-1$
            long now = CommonUtils2.currentTimeMillis();
            // now minus elapsedRealtime is the boot time in wall-clock ms. For example, now
            // 1,000,000 and 400,000 since boot give a window from 600,000 to now.
            Map<String, UsageStats> statsList = usage.queryAndAggregateUsageStats(now - SystemClock.elapsedRealtime(), now);
            for (String st : statsList.keySet()) {
                // A null path or owner matches any package. A set one must equal the package name.
                if (item.path != null && !item.path.equals(st))
                    continue;
                if (item.owner != null && !item.owner.equals(st))
                    continue;
                UsageStats stats = statsList.get(st);
                if (stats != null) {
                    // cpuTime keeps the total foreground time, and cpuTimeDelta the growth since
                    // the previous call.
                    long ftb = stats.getTotalTimeInForeground();
                    item.cpuTimeDelta = ftb - item.cpuTime;
                    item.cpuTime = ftb;
                }
            }
        }
        else
        if (item != null && item.name != null) {
            // try processus stats
            final String stat = FileFactory.readFirstLine("/proc/" + item.name + "/stat"); //$NON-NLS-1$ //$NON-NLS-2$
            if (stat != null) {
                final String[] stats2 = AppUtils.split(stat, ' ');
                if (stats2.length > 22) {
                    // Fields 13 and 14 of /proc/<pid>/stat are user and system CPU ticks. Their
                    // sum is scaled by UptimeTracker.defaultInterval.
                    final long ticks = UptimeTracker.defaultInterval * (Long.parseLong(stats2[13]) + Long.parseLong(stats2[14]));
                    final long memory = FileFactory.getProcessMemory(context, item.pid);
                    // Field 23 is the resident set in pages. It is used only when getProcessMemory
                    // returns 0.
                    if (memory != 0)
                        item.memoryKb = memory;
                    else {
                        // get memory from stats, in pages of 4 kB
                        item.memoryKb = 4l * Long.parseLong(stats2[23]);
                    }
                    // cpuTimeDelta becomes the CPU time used since the last update, and cpuTime the
                    // running total.
                    item.cpuTimeDelta = ticks - item.cpuTime;
                    item.cpuTime = ticks;
                    // Field 18 is the nice value.
                    item.nice = Integer.parseInt(stats2[18]);
                }
            }

            // try UID stats
            if (cpuStats == null) cpuStats = new NetworkStatsReader(context);
            // Stats are refreshed on every call before looking up this item's UID.
            cpuStats.updateStats();
            NetworkStatsReader.UidTraffic traffic = cpuStats.getUidStats(item.uid);
            if (traffic != null) {
                item.rxDeltaBytes = traffic.rxDelta;
                item.txDeltaBytes = traffic.txDelta;
                // netDeltaBytes holds the bytes received plus sent since the previous reading, and
                // netTotalBytes the received plus sent totals.
                item.netDeltaBytes = item.rxDeltaBytes + item.txDeltaBytes;
                item.rxTotalBytes = traffic.rxBytes;
                item.txTotalBytes = traffic.txBytes;
                item.netTotalBytes = item.rxTotalBytes + item.txTotalBytes;
            }

            // read memory pages from statm
            final String statm = FileFactory.readFirstLine("/proc/" + item.name + "/statm"); //$NON-NLS-1$ //$NON-NLS-2$
            if (statm != null) {
                final String[] statm2 = AppUtils.split(statm, ' ');

                // A parse failure stops the assignments there and leaves the later fields at their
                // old values.
                try {
                    // statm counts pages, so times 4 gives kB for 4 kB pages: 1500 pages give
                    // 6000. Fields 0, 1, 2 and 5 are the total, resident, shared and data sizes.
                    item.virtualKb = 4 * Integer.parseInt(statm2[0]);
                    item.sharedKb = 4 * Integer.parseInt(statm2[2]);
                    item.dataKb = 4 * Integer.parseInt(statm2[5]);
                    item.residentKb = 4 * Integer.parseInt(statm2[1]);
                }
                catch (Exception ignored) {}
            }
            // try oom_levels
            item.oomAdj = FileFactory.getIntOutput("/proc/" + item.name + "/oom_adj"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        return item;
    }

    public static synchronized void saveExcludedNames(ArrayList<String> names)
    {
        // Same ';' format as saveKnownNames. Any exception is swallowed. Saves from several threads
        // run one at a time, so an older copy of the list is never written over a newer one.
        StringBuilder sb = new StringBuilder();
        try {
            for (int i=0, j=names.size(); i<j; i++) {
                sb.append(names.get(i));
                sb.append(";");
            }
            if (names.size() != 0)
                sb = new StringBuilder(sb.substring(0, sb.length() - 1));
            final SharedPreferences.Editor editor = Prefs.edit();
            editor.putString("prefKeyExcluded", sb.toString());
            Prefs.save(editor);
        } catch (Exception e) {
        }
    }

    /**
     * Add a process name to known names and remove it from excluded names
     *
     * @param pname the process name
     *
     */
    public void addKnownName(String pname) {
        // Each list is saved on its own thread, and only when it changed.
        if (!knownPackages.contains(pname)) {
            knownPackages.add(pname);
            saveKnownNamesAsync(knownPackages);
        }
        if (excludedPackages.contains(pname)) {
            excludedPackages.remove(pname);
            new BackgroundRunner(excludedPackages).start();
        }
    }

    /**
     * Stop the list
     *
     */
    public void release() {
        // With labeler null, resolvePackage no longer loads labels or icons.
        lastError = null;
        labeler = null;
    }

    /**
     * Find the item of a specific running process
     *
     * @param path the searched process name
     * @return the matching item, or a new empty item if not found
     */
    public ItemInfo findByName(String path) {
        // Never returns null. A miss gives a fresh ItemInfo, and refreshProcesses treats a result
        // with a null path as a miss. Every listed item needs a non-null path, or equals throws.
        synchronized (this) {
            for (ItemInfo s : this) {
                if (s.path.equals(path))
                    return s;
            }
        }
        return new ItemInfo();
    }

    /**
     * Set the "exclude system" option
     *
     * @param exclude set to true to exclude system process from the list, set to false otherwise
     */
    public static void setExcludeSystem(boolean exclude)
    {
        final SharedPreferences.Editor editor = Prefs.edit();
        editor.putBoolean("excludeSystem", exclude);
        Prefs.save(editor);
    }

    /**
     * Find the item of a specific running process
     *
     * @param pid the searched process id
     * @return the matching item, or null if not found
     */
    public ItemInfo findByPid(int pid) {
        // The pid is matched against the item pid.
        synchronized (this) {
            for (ItemInfo s : this) {
                if (s.pid == pid)
                    return s;
            }
        }
        return null;
    }

    /**
     * Unlike addKnownName, this leaves the excluded names untouched.
     */
    public void rememberKnown(ItemInfo currentProcess) {
        if (currentProcess != null) {
            String name = currentProcess.path;
            if (!knownPackages.contains(name)) {
                knownPackages.add(name);
                saveKnownNamesAsync(knownPackages);
            }
        }
    }

    public synchronized void refresh(boolean memory, boolean stats, boolean labels, boolean force) {
        refreshProcesses(-1, memory, stats, labels, force);
    }

    /**
     * pid -1 scans every /proc entry. Any other value limits the scan to that pid.
     */
    public synchronized void refreshProcesses(int pid, boolean memory, boolean stats, boolean labels, boolean force) {
        new Date();

        // refresh the UID statistics
        if (stats) {
            if (cpuStats == null) cpuStats = new NetworkStatsReader(context);
            cpuStats.updateStats();
        }

        // Root is checked here through ensureRoot, not through the flag used by updateUsageStats.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !lib3c_2.ensureRoot() && FileUtilsHelper.hasUsageAccess(context)) {
            // we use UsageStatManager for Nougat+, but not if rooted
            UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long nowTs = new Date().getTime();
            // The window ends one hour past now.
            Map<String, UsageStats> statsList = usage.queryAndAggregateUsageStats(nowTs - SystemClock.elapsedRealtime(), nowTs + DateUtils.HOUR_IN_MILLIS);
            for (String st : statsList.keySet()) {
                UsageStats stat = statsList.get(st);
                // inactive or never used applications are removed
                if (usage.isAppInactive(st) || (stat != null && stat.getLastTimeUsed() == 0))
                    remove(findByName(st));
                else {
                    ApplicationInfo info = FileUtilsHelper.getAppInfo(context, st);
                    // is application running
                    if (info != null && (info.flags & ApplicationInfo.FLAG_STOPPED) == 0) {
                        ItemInfo item = findByName(st);
                        long totalTime;
                        if (stat != null)
                            totalTime = stat.getTotalTimeInForeground();
                        else
                            totalTime = 0;
                        // A null path means findByName found no item.
                        if (item == null || item.path == null) {
                            // add a new item for this package
                            item = new ItemInfo();
                            item.name = "0";
                            item.pid = 0;
                            item.owner = st;
                            item.path = item.owner;
                            item.hidden = true;
                            item.group = item.owner;
                            // Converts the first timestamp from wall-clock to time since boot. A
                            // first stamp of 700,000, now 1,000,000 and 400,000 since boot give
                            // 100,000.
                            if (stat != null)
                                item.startTime = stat.getFirstTimeStamp() + SystemClock.elapsedRealtime() - new Date().getTime();
                            item.cpuTime = totalTime;
                            // resolve the matching application
                            resolvePackage(context, item, labels);
                            add(item);
                        }
                        else {
                            // A total lower than the last one is taken whole as the delta: 5,000
                            // after 8,000 gives 5,000, while 8,000 after 5,000 gives 3,000.
                            if (totalTime < item.cpuTime)
                                item.cpuTimeDelta = totalTime;
                            else
                                item.cpuTimeDelta = totalTime - item.cpuTime;
                            item.cpuTime = totalTime;
                        }
                        // pid and name follow uid, the UID set by resolvePackage, so these
                        // entries are keyed by UID rather than pid.
                        if (item.pid != item.uid) {
                            item.pid = item.uid;
                            item.name = String.valueOf(item.pid);
                            if (stat != null)
                                item.startTime = stat.getFirstTimeStamp() + SystemClock.elapsedRealtime() - new Date().getTime();
                        }

                        if (stats && cpuStats != null) {
                            NetworkStatsReader.UidTraffic traffic = cpuStats.getUidStats(item.uid);
                            if (traffic != null) {
                                item.txTotalBytes = traffic.txBytes;
                                item.rxTotalBytes = traffic.rxBytes;
                                item.netTotalBytes = item.rxTotalBytes + item.txTotalBytes;
                                item.txDeltaBytes = traffic.txDelta;
                                item.rxDeltaBytes = traffic.rxDelta;
                                item.netDeltaBytes = item.txDeltaBytes + item.rxDeltaBytes;
                            }
                        }
                    }
                    else {
                        // else remove from list
                        ItemInfo item = findByName(st);
                        remove(item);
                    }
                }
            }
            // The /proc scan below is never reached on this path.
            return;
        }

        HashMap<String, String> outputs = new HashMap<>();
        ArrayList<String> fullData = lib3c_2.grepFile("/proc/*/{cmdline,stat}", null); //$NON-NLS-1$
        ArrayList<String> pids = new ArrayList<>();
        String pidPrefix = "/proc/" + pid + "/cmdline:";
        for (String line : fullData) {
            int pos = line.indexOf("/cmdline:");
            // Lines look like "/proc/1234/cmdline:...", and substring(6, pos) gives "1234". pos >
            // 6 requires a non-empty name, and "self" lines are dropped so /proc/self is not taken
            // as a process.
            if (pos > 6 && (pid == -1 || line.startsWith(pidPrefix)) && !line.startsWith("/proc/self/"))
                pids.add(line.substring(6, pos));
        }
        String[] proclist = pids.toArray(new String[0]);

        // remove old processes
        for (Iterator<ItemInfo> iterator = iterator(); iterator.hasNext();) {
            ItemInfo item = iterator.next();
            // "/1234/" only matches paths of that exact pid directory, not /proc/12345/.
            final String match = "/" + item.name + "/"; //$NON-NLS-1$ //$NON-NLS-2$
            boolean found = false;
            for (String cur : fullData) {
                if (cur.contains(match)) {
                    found = true;
                    break;
                }
            }
            // Gone processes are dropped, and hidden ones too unless forced.
            if (!found || (item.hidden && !force)) {
                // remove from process list
                iterator.remove();
            }
        }

        // map each file path to its content
        for (String line : fullData) {
            // Splitting at the first ':' keeps colons inside the content.
            int marker = line.indexOf(':');
            if (marker != -1) {
                String value = line.substring(marker + 1).trim();
                value.length();
                outputs.put(line.substring(0, marker), value);
            }
        }

        // update each process
        if (proclist.length != 0) {
            for (String procdir : proclist) {
                // Non-numeric entries parse to -1 and are skipped.
                int rank = AppUtils.parseIntOrDefault(procdir, -1);

                if (rank != -1) {
                    ItemInfo item = new ItemInfo();
                    item.name = procdir;
                    item.pid = rank;
                    // Starts hidden. resolvePackage clears this only when an application matches.
                    item.hidden = true;

                    ItemInfo item2 = findByPid(rank);

                    // new process
                    if (item2 == null) {
                        try {
                            // the command line gives the process name
                            final String cmdline = outputs.get("/proc/" + procdir + "/cmdline"); //$NON-NLS-1$ //$NON-NLS-2$
                            if (cmdline != null) {
                                item.path = cmdline.trim();
                                if (item.path.length() == 0)
                                    item.path = null;
                                else {
                                    // cmdline arguments are NUL-separated. Only the first, the
                                    // program name, is kept.
                                    int tabPos = item.path.indexOf(0);
                                    if (tabPos != -1)
                                        item.path = item.path.substring(0, tabPos);
                                }
                            }

                            // skip native executables and already skipped pids unless forced
                            if ((force || item.path == null || !item.path.startsWith("/")) && //$NON-NLS-1$
                               (force || !skippedPids.contains(item.pid)))
                            {
                                final String stats2 = outputs.get("/proc/" + item.name + "/stat"); //$NON-NLS-1$ //$NON-NLS-2$
                                // updateProcess returns the same item it receives.
                                item2 = updateProcess(item, memory, stats, labels, stats2);
                                add(item2);
                                // remember hidden processes so they are skipped next time
                                if (item2.hidden && !force) {
                                    skippedPids.add(item2.pid);
                                    remove(item2);
                                }
                            }
                        } catch (Exception ignored) {}
                    }
                    // update old item
                    else if (item2.hidden) {
                        // Known hidden items only get CPU and memory figures. Their package is not
                        // resolved again.
                        final String stats2 = outputs.get("/proc/" + item.name + "/stat"); //$NON-NLS-1$ //$NON-NLS-2$
                        updateKernelProcess(item2, memory, stats2);
                    } else {
                        final String stats2 = outputs.get("/proc/" + item.name + "/stat"); //$NON-NLS-1$ //$NON-NLS-2$
                        item2 = updateProcess(item2, memory, stats, labels, stats2);
                    }
                }
            }
        }

        new Date();
    }

    public static boolean isKnown(String pname) {
        return knownPackages.contains(pname);
    }

    /**
     * stats is a stat line already read, or null to read /proc/<pid>/stat here. Memory falls back
     * to resident pages times 4, so 2500 pages give 10000. Any failure is logged and may leave the
     * item partly updated.
     */
    public final void updateKernelProcess(final ItemInfo item, final boolean memory, final String stats) {
        BufferedReader br = null;
        String stats2 = stats;
        try {
            if (stats2 == null) {
                br = new BufferedReader(new FileReader("/proc/" + item.name + "/stat"), 100); //$NON-NLS-1$ //$NON-NLS-2$
                stats2 = br.readLine();
                br.close();
            }

            final String[] values = AppUtils.split(stats2, ' ');
            if (values.length >= 23) {
                final long ticks = UptimeTracker.defaultInterval * (Long.parseLong(values[13]) + Long.parseLong(values[14]));
                if (memory) {
                    final long memoryTotal = FileFactory.getProcessMemory(context, item.pid);
                    if (memoryTotal == 0) {
                        item.memoryKb = 4l * Long.parseLong(values[23]);
                    } else {
                        item.memoryKb = memoryTotal;
                    }
                } else
                    item.memoryKb = 4l * Long.parseLong(values[23]);
                item.cpuTimeDelta = ticks - item.cpuTime;
                item.cpuTime = ticks;
                item.nice = Integer.parseInt(values[18]);
            }
        } catch (Exception e) {
            if (item.path != null)
                Log.e("3c.processes", "Failed to get kernel process " + item.path + " (" + item.name + ") information:" + e.getMessage());
            else
                Log.e("3c.processes", "Failed to get kernel process <unknown> (" + item.name + ") information:" + e.getMessage());
        } finally {
            if (br != null)
                try {
                    br.close();
                } catch (Exception e) {
                }
        }
    }

    /**
     * stats1 is a stat line already read, or null to read it here. Failures are swallowed, and the
     * item is returned as filled so far.
     */
    public ItemInfo updateProcess(final ItemInfo item, final boolean memory, final boolean stats, final boolean labels, final String stats1) {
        String stat = stats1;
        // get full info
        try {
            if (stat == null) {
                stat = FileFactory.readFirstLine("/proc/" + item.name + "/stat");
                if (stat == null)
                    return item;
            }
            final String[] stats2 = AppUtils.split(stat, ' ');
            // take the process name from stat if none yet
            if (item.path == null && stats2.length > 2) {
                // The name is the stat field inside parentheses: "(system_server)" gives
                // "system_server".
                item.path = stats2[1].substring(1, stats2[1].length() - 1);
            }
            if (stats2.length >= 23) {
                final long ticks = UptimeTracker.defaultInterval * (Long.parseLong(stats2[13]) + Long.parseLong(stats2[14]));
                if (memory) {
                    final long memoryTotal = FileFactory.getProcessMemory(context, item.pid);
                    if (memoryTotal == 0) {
                        item.memoryKb = 4l * Long.parseLong(stats2[23]);
                    } else {
                        item.memoryKb = memoryTotal;
                    }
                } else
                    item.memoryKb = 4l * Long.parseLong(stats2[23]);
                if (stats && cpuStats != null) {
                    NetworkStatsReader.UidTraffic traffic = cpuStats.getUidStats(item.uid);
                    if (traffic != null) {
                        item.txTotalBytes = traffic.txBytes;
                        item.rxTotalBytes = traffic.rxBytes;
                        item.txDeltaBytes = traffic.txDelta;
                        item.rxDeltaBytes = traffic.rxDelta;
                    }
                }
                item.nice = Integer.parseInt(stats2[18]);
                // enabled false marks the first update. The start time from field 21 goes to
                // startTime, the CPU delta starts at 0, the path is added to the known and
                // excluded names, and the package is resolved once.
                if (item.enabled) {
                    item.cpuTimeDelta = ticks - item.cpuTime;
                    item.cpuTime = ticks;
                    item.netDeltaBytes = item.rxDeltaBytes + item.txDeltaBytes;
                    item.netTotalBytes = item.rxTotalBytes + item.txTotalBytes;
                } else {
                    item.startTime = UptimeTracker.defaultInterval * Long.parseLong(stats2[21]);
                    item.cpuTime = ticks;
                    item.cpuTimeDelta = 0;
                    item.group = item.path;
                    excludeProcess(item);
                    item.enabled = true;
                    resolvePackage(context, item, labels);
                }
            }
        } catch (Exception ignored) {
        }
        return item;
    }

    /**
     * Add the name of a process to known and excluded names
     *
     * @param currentProcess the process
     *
     */
    public void excludeProcess(ItemInfo currentProcess) {
        if (currentProcess != null) {
            String name = currentProcess.path;
            excludeName(name);
        }
    }

    /**
     * Add a process name to known and excluded names
     *
     * @param name the process name
     *
     */
    public void excludeName(String name) {
        // Each list is saved on its own thread, and only when it changed.
        if (!knownPackages.contains(name)) {
            knownPackages.add(name);
            saveKnownNamesAsync(knownPackages);
        }
        if (!excludedPackages.contains(name)) {
            excludedPackages.add(name);
            new BackgroundRunner(excludedPackages).start();
        }
    }

    /**
     * Resolve a running process item
     * Fill the item according to the matching application
     *
     * @param context the context to get cache retriever
     * @param item the item to fill
     * @param retrieveLabelIcon true to also load the label and icon
     *
     */
    public void resolvePackage(final Context context, ItemInfo item, final boolean retrieveLabelIcon) {

        // Try to resolve package name and load icon for properly named
        // applications
        String suffix;
        ApplicationInfo infos;

        // we just have a package name
        int pos = item.path.indexOf(":");
        // item.path must not be null. A name such as "com.app:remote" gives owner "com.app" and
        // suffix ":remote".
        if (pos != -1) {
            suffix = item.path.substring(pos);
            item.owner = item.path.substring(0, pos);
        } else {
            suffix = "";
            item.owner = item.path;
        }

        // Not an application maybe, so get UID as name instead
        infos = FileUtilsHelper.getAppInfo(context, item.owner);
        // Paths starting with '/' never go through the UID lookup.
        if (infos == null && !item.path.startsWith("/")) {
            // get package name from UID
            String[] groups = FileFactory.readFileLines("/proc/" + item.name + "/cgroup");
            if (groups.length != 0) {
                String lastGroup = groups[groups.length - 1];
                // A last cgroup line like ".../uid_10123/pid_456" gives count 10123. A non-numeric
                // value gives 0, and a missing "/uid_" leaves count as it was.
                int uidPos = lastGroup.indexOf("/uid_");
                if (uidPos != -1) {
                    uidPos += 5;
                    int nextSlash = lastGroup.indexOf("/", uidPos);
                    if (nextSlash != -1)
                        item.uid = AppUtils.parseIntOrDefault(lastGroup.substring(uidPos, nextSlash), 0);
                }
            }

            item.packages = context.getPackageManager().getPackagesForUid(item.uid);

            // use the first package of the UID
            String owner = null;
            if (item.packages != null && item.packages.length != 0) {
                // UID 1000 always resolves to the "android" package rather than the first package
                // of the UID.
                if (item.uid == 1000)
                    owner = "android";
                else
                    owner = item.packages[0];
                infos = FileUtilsHelper.getAppInfo(context, owner);
                if (infos != null) {
                    item.owner = owner;
                    if (item.path != null) {
                        if (suffix.length() == 0)
                            suffix = ":" + item.path;
                        // A bare name becomes "owner:name". For example, "foo" under UID 1000
                        // becomes "android:foo" with suffix ":foo", which later ends the label.
                        item.path = owner + ":" + item.path;
                    } else
                        item.path = owner;
                }
            }
        }

        if (infos != null) {
            item.hidden = false;
            item.uid = infos.uid;
            item.packages = context.getPackageManager().getPackagesForUid(item.uid);
            // persistent mirrors FLAG_SYSTEM.
            item.persistent = (infos.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
            // Label and icon load only while the icon is unset, so once per item.
            if (retrieveLabelIcon && item.icon == null) {
                if (labeler != null) {
                    try {
                        item.group = ((AppLabelIconCache) labeler).getAppLabel(infos) + suffix;
                        item.icon = ((AppLabelIconCache) labeler).getIcon(infos);
                    } catch (Exception ignored) {
                    }
                }
                item.label = FileUtilsHelper.getApkPath(infos);
            }
        } else {
            // Unresolved items show their path as label and group, and stay hidden.
            item.label = item.group = item.path;
            item.hidden = true;
        }
    }
}
