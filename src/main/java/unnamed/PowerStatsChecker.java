/*
 * Checks by reflection which hidden power profile and battery stats methods exist on the running
 * platform, and logs the ones that are missing. It builds com.android.internal.os.PowerProfile
 * from the context and looks up its power, battery capacity and CPU speed methods, choosing names
 * by SDK level. On M and later, any missing CPU method also logs every public method name. It then
 * looks up a fixed list of methods on the class of the given stats object. No method that is found
 * is invoked or kept; statsTarget is the only state left behind.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class PowerStatsChecker
{
    
    /**
     * Holds the stats object passed to probePowerMethods; when it is null, the battery stats
     * lookups are skipped.
     */
    public Object statsTarget;
    
    public void probePowerMethods(final Object stats, final Context ctx) {
        this.statsTarget = stats;
        final String[] powerNames = { "none", "cpu.idle", "cpu.awake", "cpu.active", "wifi.scan", "wifi.on", "wifi.active", "gps.on", "bluetooth.on", "bluetooth.active", "bluetooth.at", "screen.on", "radio.on", "radio.scanning", "radio.active", "screen.full", "dsp.audio", "dsp.video", "cpu.speeds" };
        // A failure in any lookup outside the inner try blocks (class, constructor, power or
        // capacity methods, or the pre-M speed step method) ends this block and is logged as a
        // failure to create the profile. The stats checks still run afterwards.
        try {
            final Class<?> clazz = Class.forName("com.android.internal.os.PowerProfile");
            final Constructor<?> constructor = clazz.getConstructor(Context.class);
            final Object powerProf = constructor.newInstance(ctx);
            final Method getAveragePower = clazz.getDeclaredMethod("getAveragePower", String.class);
            getAveragePower.setAccessible(true);
            final Method getAveragePowerAt = clazz.getDeclaredMethod("getAveragePower", String.class, Integer.TYPE);
            getAveragePowerAt.setAccessible(true);
            final Method getBatteryCapacity = clazz.getDeclaredMethod("getBatteryCapacity", (Class<?>[])new Class[0]);
            getBatteryCapacity.setAccessible(true);
            boolean failure = false;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                final Method getNumSpeedSteps = clazz.getDeclaredMethod("getNumSpeedSteps", (Class<?>[])new Class[0]);
                getNumSpeedSteps.setAccessible(true);
            }
            else {
                // On M and later, each CPU lookup has its own try, so all of them are attempted
                // and any miss only sets failure.
                try {
                    final Method getNumSpeedStepsInCpuCluster = clazz.getDeclaredMethod("getNumSpeedStepsInCpuCluster", Integer.TYPE);
                    getNumSpeedStepsInCpuCluster.setAccessible(true);
                }
                catch (Exception ex) {
                    Log.w("3c.stats", "No getNumSpeedStepsInCpuCluster method in power profile in API " + Build.VERSION.SDK_INT + "!", (Throwable)ex);
                    failure = true;
                }
                try {
                    final Method getNumCpuClusters = clazz.getDeclaredMethod("getNumCpuClusters", (Class<?>[])new Class[0]);
                    getNumCpuClusters.setAccessible(true);
                }
                catch (Exception ex2) {
                    Log.w("3c.stats", "No getNumCpuClusters method in power profile in API " + Build.VERSION.SDK_INT + "!", (Throwable)ex2);
                    failure = true;
                }
                // Up to O, one per-CPU power method is checked. Later versions check the cluster
                // and core methods in a single try, so a missing cluster method also skips the
                // core lookup.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                    try {
                        final Method getAveragePowerForCpu = clazz.getDeclaredMethod("getAveragePowerForCpu", Integer.TYPE, Integer.TYPE);
                        getAveragePowerForCpu.setAccessible(true);
                    }
                    catch (Exception ex3) {
                        Log.w("3c.stats", "No getAveragePowerForCpu method in power profile in API " + Build.VERSION.SDK_INT + "!", (Throwable)ex3);
                        failure = true;
                    }
                }
                else {
                    try {
                        final Method getAveragePowerForCpuCluster = clazz.getDeclaredMethod("getAveragePowerForCpuCluster", Integer.TYPE);
                        getAveragePowerForCpuCluster.setAccessible(true);
                        final Method getAveragePowerForCpuCore = clazz.getDeclaredMethod("getAveragePowerForCpuCore", Integer.TYPE, Integer.TYPE);
                        getAveragePowerForCpuCore.setAccessible(true);
                    }
                    catch (Exception ex4) {
                        Log.w("3c.stats", "No getAveragePowerForCpuCluster method in power profile in API " + Build.VERSION.SDK_INT + "!", (Throwable)ex4);
                        failure = true;
                    }
                }
                // getMethods lists only public methods, including inherited ones, while the
                // lookups above use getDeclaredMethod.
                if (failure) {
                    final Method[] methods = clazz.getMethods();
                    for (final Method method : methods) {
                        Log.v("3c.stats", "Found method: " + method.getName());
                    }
                }
            }
        }
        catch (Exception e) {
            Log.e("3c.stats", "Failed to create PowerProfile object", (Throwable)e);
        }
        if (this.statsTarget == null) {
            return;
        }
        final Class<?> clazz = this.statsTarget.getClass();
        // The first missing method ends this block; later names are not checked.
        try {
            final Method computeBatteryRealtime = clazz.getDeclaredMethod("computeBatteryRealtime", Long.TYPE, Integer.TYPE);
            final Method computeBatteryUptime = clazz.getDeclaredMethod("computeBatteryUptime", Long.TYPE, Integer.TYPE);
            final Method getAwakeTimeBattery = clazz.getDeclaredMethod("getAwakeTimeBattery", (Class<?>[])new Class[0]);
            final Method getAwakeTimePlugged = clazz.getDeclaredMethod("getAwakeTimePlugged", (Class<?>[])new Class[0]);
            clazz.getDeclaredMethod("getDischargeAmountScreenOn", (Class<?>[])new Class[0]);
            clazz.getDeclaredMethod("getDischargeAmountScreenOff", (Class<?>[])new Class[0]);
            clazz.getDeclaredMethod("getDischargeAmountScreenOnSinceCharge", (Class<?>[])new Class[0]);
            clazz.getDeclaredMethod("getDischargeAmountScreenOffSinceCharge", (Class<?>[])new Class[0]);
            final Method getScreenOnTime = clazz.getDeclaredMethod("getScreenOnTime", Long.TYPE, Integer.TYPE);
            final Method getPhoneOnTime = clazz.getDeclaredMethod("getPhoneOnTime", Long.TYPE, Integer.TYPE);
            final Method getWifiOnTime = clazz.getDeclaredMethod("getWifiOnTime", Long.TYPE, Integer.TYPE);
            final Method getIsOnBattery = clazz.getDeclaredMethod("getIsOnBattery", (Class<?>[])new Class[0]);
            final Method getUidStats = clazz.getDeclaredMethod("getUidStats", (Class<?>[])new Class[0]);
            final Method getScreenBrightnessTime = clazz.getDeclaredMethod("getScreenBrightnessTime", Integer.TYPE, Long.TYPE, Integer.TYPE);
            // Below KITKAT the four TCP byte count methods are also required, so a missing one
            // ends the block.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                final Method getMobileTcpBytesReceived = clazz.getDeclaredMethod("getMobileTcpBytesReceived", Integer.TYPE);
                final Method getMobileTcpBytesSent = clazz.getDeclaredMethod("getMobileTcpBytesSent", Integer.TYPE);
                final Method getTotalTcpBytesReceived = clazz.getDeclaredMethod("getTotalTcpBytesReceived", Integer.TYPE);
                final Method getTotalTcpBytesSent = clazz.getDeclaredMethod("getTotalTcpBytesSent", Integer.TYPE);
            }
            final Method getPhoneSignalStrengthTime = clazz.getDeclaredMethod("getPhoneSignalStrengthTime", Integer.TYPE, Long.TYPE, Integer.TYPE);
            final Method getPhoneSignalScanningTime = clazz.getDeclaredMethod("getPhoneSignalScanningTime", Long.TYPE, Integer.TYPE);
            // Radio data uptime is optional: if it is missing, mobile radio active time is tried,
            // and if both are missing nothing is logged.
            try {
                final Method getRadioDataUptime = clazz.getDeclaredMethod("getRadioDataUptime", (Class<?>[])new Class[0]);
            }
            catch (NoSuchMethodException e2) {
                try {
                    final Method getMobileRadioActiveTime = clazz.getDeclaredMethod("getMobileRadioActiveTime", Long.TYPE, Integer.TYPE);
                }
                catch (NoSuchMethodException ex5) {}
            }
            final Method getGlobalWifiRunningTime = clazz.getDeclaredMethod("getGlobalWifiRunningTime", Long.TYPE, Integer.TYPE);
        }
        catch (Exception ex6) {
            Log.w("3c.stats", "Missing method in battery stats in API " + Build.VERSION.SDK_INT + "!", (Throwable)ex6);
        }
        // This lookup sits outside the block above, so it runs even after a missing method there.
        // A warning is logged only when neither Bluetooth on time nor scan time is found.
        try {
            final Method getBluetoothOnTime = clazz.getDeclaredMethod("getBluetoothOnTime", Long.TYPE, Integer.TYPE);
        }
        catch (Exception ex8) {
            try {
                final Method getBluetoothScanTime = clazz.getDeclaredMethod("getBluetoothScanTime", Long.TYPE, Integer.TYPE);
            }
            catch (Exception ex7) {
                Log.w("3c.stats", "No Bluetooth time method in battery stats in API " + Build.VERSION.SDK_INT + "!", (Throwable)ex7);
            }
        }
    }
}
