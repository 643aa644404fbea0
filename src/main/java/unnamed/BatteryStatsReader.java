/*
 * Reads the system's battery statistics by reaching the hidden battery stats service through
 * reflection. It fetches the service's serialized snapshot and rebuilds it as a stats object
 * through the parcel creator. The constructor resolves the binder, the interface methods and the
 * creator, then calls refresh, which keeps the result in stats and reloads it at most every two
 * minutes. If that path leaves stats null on Android 5.0 or later, usage stats aggregated since
 * boot are loaded instead, provided usage access is granted.
 */
package unnamed;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class BatteryStatsReader extends PowerStatsChecker { 
    public Context appContext;
    public Object batteryStats = null;
    public Method getStatisticsMethod = null;
    public Method getStatisticsStreamMethod = null;
    public Parcelable.Creator statsCreator = null;
    public Object stats = null;
    public long lastUpdate = 0;
    public Map<String, UsageStats> usageStats;
    public long startTime;
    public long timeOffset;
    
    public BatteryStatsReader(Context context, long startTime) {
        // A null context leaves every field at its default, so stats stays null and the
        // usage-stats path never runs.
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext();

        try {
            ClassLoader cl = appContext.getClassLoader();
            Class<?> ServiceManager = cl.loadClass("android.os.ServiceManager");
            Method getService = ServiceManager.getMethod("getService", String.class);
            // The older service name is tried first; a null binder means it is not registered, so
            // the second name is tried.
            IBinder bind = (IBinder) getService.invoke(ServiceManager, "batteryinfo");
            if (bind == null) {
                bind = (IBinder) getService.invoke(ServiceManager, "batterystats");
            }
            
            Class<?> BatteryStats = cl.loadClass("com.android.internal.app.IBatteryStats$Stub");
            batteryStats = BatteryStats.getMethod("asInterface", IBinder.class).invoke(BatteryStats, bind);
            
            Class<?> IBatteryStats = cl.loadClass("com.android.internal.app.IBatteryStats");
            getStatisticsMethod = IBatteryStats.getMethod("getStatistics");
            try {
                // This method is optional: if the interface lacks it, the field stays null and
                // refresh can only use getStatistics.
                getStatisticsStreamMethod = IBatteryStats.getMethod("getStatisticsStream");
            } catch (Exception e1) {
                // stream variant not available
            }

            Class<?> BatteryStatsImpl = cl.loadClass("com.android.internal.os.BatteryStatsImpl");
            Field CREATOR = BatteryStatsImpl.getField("CREATOR");
            // CREATOR is a static field, so the argument passed to get is ignored.
            statsCreator = (Parcelable.Creator) CREATOR.get(BatteryStatsImpl);

            // lastUpdate is still 0 here, so this first refresh always fetches; refresh catches
            // its own failures and leaves stats null.
            refresh();
        } catch (Exception e) {
            Log.e("3c.stats", "Failed to get battery stats interface!", e);
            stats = null;
        }

        // Under 5.0+, try with usagestats
        if (stats == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && startTime != -1) {
            AppOpsManager appOps = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
            // Starting from MODE_ERRORED means a missing AppOpsManager counts as no usage access.
            int mode = AppOpsManager.MODE_ERRORED;
            if (appOps != null)
                mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
            boolean hasUsageStats = (mode == AppOpsManager.MODE_ALLOWED);
            if (hasUsageStats) {
                UsageStatsManager usMgr = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                
                this.startTime = System.currentTimeMillis();
                // Wall-clock now minus time since boot gives the wall-clock moment of boot, e.g.
                // 1,000,000 ms now with 400,000 ms since boot gives 600,000.
                timeOffset = this.startTime - SystemClock.elapsedRealtime();
                
                if (usMgr != null) {
                    usMgr.queryAndAggregateUsageStats(startTime, this.startTime);
                    // The stored map aggregates usage from boot, held in timeOffset, up to now,
                    // keyed by package name.
                    usageStats = usMgr.queryAndAggregateUsageStats(timeOffset, this.startTime);
                }
            }
        }
    }
    
    public void refresh() {
        // Cache update ...
        if (lastUpdate == 0) {
            lastUpdate = System.currentTimeMillis();
        }
        else {
            long newUpdate = System.currentTimeMillis();
            // Only return if we have stats and the cache is valid
            if (newUpdate - lastUpdate <= 120000 && stats != null) return;

            lastUpdate = newUpdate;
        }
        
        try {
            if (batteryStats != null) {
                byte[] data = null;
                
                try {
                    // Any exception here switches to the stream variant; if
                    // getStatisticsStreamMethod is null, that invocation throws and the outer
                    // catch sets stats to null.
                    data = (byte[]) getStatisticsMethod.invoke(batteryStats);
                }
                catch (Exception e) {
                    ParcelFileDescriptor pfd = (ParcelFileDescriptor) getStatisticsStreamMethod.invoke(batteryStats);
                    ArrayList<byte[]> dataList = new ArrayList<>();
                    byte[] oneData = new byte[1024];
                    int from = 0;
                    int read;
                    FileInputStream fis = new FileInputStream(pfd.getFileDescriptor());
                    // Reads 1024-byte chunks until end of stream, copying each one at its exact
                    // read length; from sums all bytes read.
                    while ((read = fis.read(oneData)) > 0) { 
                        dataList.add(Arrays.copyOf(oneData, read));
                        oneData = new byte [1024];
                        from += read;
                    }
                    fis.close();
                    
                    // Reads of 1024, 1024 and 300 bytes give a 2,348-byte array, with each chunk
                    // copied in at its running offset.
                    data = new byte[from];
                    int pos = 0;
                    for (byte[] buf  : dataList) {
                        System.arraycopy(buf, 0, data, pos, Math.min(buf.length, data.length - pos));
                        pos += buf.length;
                    }
                }
                
                Parcel parcel = Parcel.obtain(); 
                // unmarshall leaves the read position after the data, so it is reset to 0 before
                // the creator parses it.
                parcel.unmarshall(data, 0, data.length);
                parcel.setDataPosition(0);
                stats = statsCreator.createFromParcel(parcel);

                // Each fresh snapshot is passed, with the context, to probePowerMethods.
                probePowerMethods(stats, appContext);

                parcel.recycle();
            }
        } catch (Exception e) {
            // Any failure, including a parse error, leaves stats null, so the next call fetches
            // again regardless of the cache.
            stats = null;
        }
    }
}
