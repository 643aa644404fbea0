package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import lib3c.lib3c_2;

public class CpuController
{
    /**
     * UNSET means not probed yet, and ERROR means probed and nothing usable was found. Valid
     * indices are 0 or more.
     */
    public  static int    UNSET                 = -1;
    public  static int    ERROR                 = -2;   
    public               Context          appContext;    

    // available frequencies (available to user for changing)
    public  static       int[] freqSteps    = null;
    
    public               int   maxCpus          = 32;
    
    // Update time (calls are in every refresh, so we need care about performance)
    public               int    updateIntervalMs = 900;

    public  static       long   lastLoadTime   = 0;  // Last time (ms) that we refreshed data 
    public  static       long   prevTotalTime  = 0;  // Previous total cpu time
    public  static       long   prevIdleTime   = 0;  // Previous total idle time
    public  static       int    cpuLoad        = -1; // Previous calculated value

    // temperature sensor paths
    public  static final String[] tempSensorPaths = {
        "/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp",
        "/sys/devices/system/cpu/cpu0/cpufreq/FakeShmoo_cpu_temp",
        "/sys/class/thermal/thermal_zone0/temp",
        "/sys/class/i2c-adapter/i2c-4/4-004c/temperature",
        "/sys/devices/platform/tegra-i2c.3/i2c-4/4-004c/temperature",
        "/sys/devices/platform/omap/omap_temp_sensor.0/temperature",
        "/sys/devices/platform/tegra_tmon/temp1_input",
        "/sys/kernel/debug/tegra_thermal/temp_tj",
        "/sys/devices/platform/s5p-tmu/temperature",
        "/sys/rockchip_thermal/temp",
        "/sys/devices/platform/10070000.LITTLE/all_temp"
    };

    // number of CPU cores
    public  static       int    cpuCount       = 0;
    
    // Index to temperature sensor path
    public  static       int    tempSensorIndex = UNSET;
    // temperature (cached info)
    public  static       int    temperature    = 0;
    public  static       long   lastTempTime   = 0;  // Last time we refreshed data 
    
    // Current CPU frequency cached info
    public  static       int    maxFreq         = 0;
    public  static       int    minFreq         = 0;
    
    // Index to CPU frequency path
    public  static       int    curFreqPathIndex = UNSET;    
    public  static       int    curFreq;
    public  final        String[] curFreqPaths = {
        "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq",
        "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_cur_freq"
        };

    // Voltage table initialization
    public  static       int  voltageTableIndex = UNSET;
    public  static       int[][] voltageTable = null;
    /**
     * Parallel to voltageTablePaths: entry i gives the format of path i. Both arrays must keep the
     * same order and length.
     */
    public  static final int[]    voltageTableTypes = new int[] {
        0,   // /sys/devices/system/cpu/cpufreq/frequency_voltage_table
        0,   // /sys/devices/system/cpu/cpu0/cpufreq/frequency_voltage_table
        0,   // /sys/devices/system/cpu/cpu0/cpufreq/FakeShmoo_freq_voltage_table
        4,   // /sys/devices/system/cpu/cpu0/cpufreq/vdd_levels_havs
        1,   // /sys/devices/system/cpu/cpu0/cpufreq/UV_mV_table
        2,   // /sys/devices/system/cpu/cpufreq/vdd_table/vdd_levels
        3,   // /sys/devices/system/cpu/cpu0/cpufreq/vdd_levels
        1,   // /sys/class/misc/customvoltage/UV_mV_table
        2,   // /sys/class/misc/customvoltage/vdd_levels
        2    // /sys/devices/system/cpu/cpufreq/vdd_table/vdd_level
    };
    public  static final String[] voltageTablePaths = new String[] {
        "/sys/devices/system/cpu/cpufreq/frequency_voltage_table",
        "/sys/devices/system/cpu/cpu0/cpufreq/frequency_voltage_table",
        "/sys/devices/system/cpu/cpu0/cpufreq/FakeShmoo_freq_voltage_table",
        "/sys/devices/system/cpu/cpu0/cpufreq/vdd_levels_havs",
        "/sys/devices/system/cpu/cpu0/cpufreq/UV_mV_table",
        "/sys/devices/system/cpu/cpufreq/vdd_table/vdd_levels",
        "/sys/devices/system/cpu/cpu0/cpufreq/vdd_levels",
        "/sys/class/misc/customvoltage/UV_mV_table",
        "/sys/class/misc/customvoltage/vdd_levels",
        "/sys/devices/system/cpu/cpufreq/vdd_table/vdd_level"
    };

    // governors
    public  static       String[] governors       = null;

    public  static       Boolean      initialized     = null;
    
    // available values
    public int[] secondClusterFreqs = null;
    public int currentCpu = 0;
    public Integer secondClusterCpu = null;
    
    /**
     * Constructor
     * @param context some context
     */
    public CpuController(Context context)
    {
        // script paths used for CPU settings
        String scriptCpuPre = InitScript.getScriptDir() + "99_at_00_cpu";
        String scriptCpuPost = InitScript.getScriptDir() + "99_at_01_cpu";

        // remember the context
        if (context != null)
            appContext = context.getApplicationContext();
        
        // null means the one-time static probes have not run yet in this process.
        if (initialized == null)
        {
            // check for screen off max freq
            StorageFile test0 = FileFactory.createFileFromPath("/sys/devices/system/cpu/cpu0/cpufreq/screen_off_max_freq");
            initialized = test0.exists();

            // check for Tegra boosted freqs
            StorageFile test = FileFactory.createFileFromPath("/sys/module/cpu_tegra/parameters/cpu_user_cap");
            test.exists();
            
            // Find number of cores
            getCpuCount();
        }
    }
    
    /**
     * Run root command, then reload the voltage table
     * @param command the shell command to run
     */
    public final void runCommand(String command)
    {
        if (permissionFixInProgress)
            return;
        // execute command
        CommandSession shell = new CommandSession(command, true); 
        shell.run(CommandSession.defaultTimeout);
        
        try
        {
            // loadVoltageTables can call chmodAndReload and so runCommand again. The flag makes
            // that nested call return at once instead of recursing.
            permissionFixInProgress = true;
            loadVoltageTables(true);
            permissionFixInProgress = false;
        }
        catch (Exception e)
        {
            Log.e("3c.control", "Cannot load voltage data and cannot change file permissions!");
        }
    }

    /**
     * Run root command on the given controller, then reload its voltage table
     * @param controller the controller
     * @param command the shell command to run
     */
    public static void runCommand(CpuController controller, String command)
    {
        controller.runCommand(command);
    }
    
    /**
     * Get the first CPU of the second cluster
     * @return
     */
    public final int getSecondClusterCpu()
    {
        if (secondClusterCpu == null)
            secondClusterCpu = (cpuCount == 4) ? 2 : 4;
        return secondClusterCpu;
    }
    
    /**
     * Get list of CPUs that are not offline
     * @return
     */
    public ArrayList<Integer> getOnlineCpus()
    {
        /* current online states */
        ArrayList<Integer> online = new ArrayList<Integer>(maxCpus);
        
        // EXYNOS special quirk to get disabled CPUs
        StorageFile file = FileFactory.createFileFromPath("/sys/devices/system/exynos_info/core_status");
        if (file.exists())
        {
            String[] content = FileFactory.readFileLines(file.getPath());
            if (content.length != 0)
            {
                // cpu num online 1 = "cpu 0 online 1"
                for (String line : content)
                {
                    String[] fields = FormatUtils.splitString(line, ' ');
                    // Two layouts are accepted: "cpu 0 online 1", with the index in field 1, and
                    // "cpu0 online 1", with the index after the "cpu" prefix.
                    if (fields.length >= 4 && fields[3].equals("1") && fields[0].toLowerCase().startsWith("cpu"))
                    {
                        int cpu = AppUtils.parseIntOrDefault(fields[1], -1);
                        if (cpu == -1 && fields[1].length() > 1)
                            cpu = AppUtils.parseIntOrDefault(fields[1].substring(1), -1);
                        if (cpu != -1)
                            online.add(cpu);
                    }
                    else if (fields.length == 3 && fields[2].equals("1") && fields[0].toLowerCase().startsWith("cpu"))
                    {
                        int cpu = AppUtils.parseIntOrDefault(fields[0].substring(3), -1);
                        if (cpu != -1)
                            online.add(cpu);
                    }
                }
                // An empty result falls back to the sysfs online nodes below.
                if (online.size() != 0)
                    // done
                    return online;
            }
        }
        
        // CPU 0 is always online
        online.add(0);
        
        for (int i = 1; i < cpuCount; i++)
        {
            // check if CPU is online
            boolean isOnline = false;
            StorageFile f = FileFactory.createFileFromPath("/sys/devices/system/cpu/cpu"+i+"/online");
            int iState = -1;
            try
            {
                String state = FileFactory.readFirstLine(f.getPath());
                if (state != null)
                    iState = Integer.parseInt(state.trim());
            }
            catch (NumberFormatException e)
            {
                // not readable. Assume there has been some error and we do not know
                isOnline = false;
            }
            if (iState == 1)
                isOnline = true;
            // get frequency if unknown 
            if (iState == -1 && getCurFreq(i) > 0)
                isOnline = true;
            // save CPU as online
            if (isOnline)
            {
                online.add(i);
            }
        }
        
        return online;
    }

    /** 
     * Calculates current frequency in proportion to min and max
     * @return
     */
    public int getCurFreqPercent()
    {
        if (maxFreq == 0)
        {
            minFreq = FileFactory.getIntOutput("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
            maxFreq = FileFactory.getIntOutput("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        }
        if (maxFreq - minFreq != 0)
            return ((curFreq - minFreq) * 100) / (maxFreq - minFreq);
        // no change or not supported. Return high frequency
        return 100;
    }

    /** 
     * Tries to get the current CPU governor
     * @return cpu governor name
     */
    public String getGovernor()
    {
        String output = FileFactory.readFirstLine(
                "/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor".replace("cpu0", "cpu" + 0));
        return (output == null ? "" : output);
    }
    
    /**
     * Calculate percentage of CPU load
     * @return percentage of CPU load
     */
    public int getCpuLoad()
    {
        long curTime = CommonUtils2.currentTimeMillis();
        // The throttle and the results are static, so every instance shares one sample per
        // interval. Before the first sample this returns -1.
        if (curTime - lastLoadTime < updateIntervalMs)
            return cpuLoad;
        lastLoadTime = curTime;
        
        String line0 = FileFactory.readFirstLine("/proc/stat");
        // set values if file can be read
        if (line0 != null)
        {
            // The first line reads "cpu user nice system idle iowait irq softirq ...". Token 0 is
            // the label, so summing starts at token 1.
            String[] toks = line0.split(" +");
            // cpu total user nice system idle iowait
            int mx = Math.min(9, toks.length);
            long total = 0;
            for (int i = 1; i < mx; i++)
                total += Long.parseLong(toks[i]);
          
            // calculate idle time, including iowait time
            long idle = Long.parseLong(toks[4]);
            // Idle time counts iowait as well as idle (tokens 4 and 5).
            idle += Long.parseLong(toks[5]);
            
            // calculate load
            long totalD = total - prevTotalTime;
            // Example: previous total 1000 and idle 800, now total 1200 and idle 950, gives totalD
            // 200 and load 200 - 150 = 50, that is 25%.
            long load = totalD - (idle - prevIdleTime);
            // Negative deltas, for example after a counter reset, only resync the baseline and
            // return the previous value.
            if (load < 0 || totalD < 0)
            {
                prevTotalTime = total;
                prevIdleTime = idle;
                return cpuLoad;
            }
            // If neither counter moved, 0/0 gives NaN and Math.round returns 0.
            cpuLoad = Math.round((100.0f * load) / totalD);
            prevTotalTime = total;
            prevIdleTime = idle;
            if (cpuLoad > 100)
                cpuLoad = 100;
            else if (cpuLoad < 0)
                cpuLoad = 0;
            return cpuLoad;
        }

        // if we are currently unable to read CPU load... try core_ctl global state
        String[] lines = FileFactory.readFileLines("/sys/devices/system/cpu/cpu0/core_ctl/global_state");
        if (lines.length != 0)
        {
            int loadTot = 0;
            int cpuLines = 0;

            // get average of cluster loads as CPU load
            for (String line : lines)
            {
                int indexOf = line.indexOf("Busy%:");
                if (indexOf != -1)
                {
                    // Skips the 6 characters of "Busy%:". The average of all cluster lines is
                    // returned without being stored in cpuLoad.
                    int value = AppUtils.parseIntOrDefault(line.substring(indexOf + 6).trim(), -1);
                    if (value != -1)
                    {
                        loadTot += value;
                        cpuLines++;
                    }
                }
            }
            if (cpuLines != 0)
                return loadTot / cpuLines;
        }

        // Get from loadavg file
        line0 = FileFactory.readFirstLine("/proc/loadavg");
        // set values if file can be read
        if (line0 != null)
        {
            // get the load value from the file
            String[] loadAvg = line0.split("[ \t]+");
            float load = -1.0f;
            try
            {
                load = Float.parseFloat(loadAvg[0]);
            }
            catch (NumberFormatException e)
            {
                // leave unknown
            }
            // loadavg is a run-queue average, not a percentage; 1.6 rounds to 2. An unparsable
            // value rounds to -1.
            cpuLoad = Math.round(load);
            return cpuLoad;
        }
        
        // We didn't get to set cpuLoad so we don't keep showing the wrong one
        cpuLoad = -1;

        // last ditch: we could not find any files!?
        // We can estimate the load using current frequency and the percentage each frequency corresponds too
        int freq0 = getCurFreq(0);
        if (freq0 > 0)
        {
            int load = 0;
            int cores = 0;
            int[] freqs0 = getAvailableFreqs();
            int[] freqs1 = getSecondClusterFreqs();
            // This local shadows the static field.
            int cpuCount = getCpuCount();
            for (int cpu = 0; cpu < cpuCount; cpu++)
            {
                int freq = getCurFreq(cpu);
                // check if it is online (has a freq)
                if (freq > 0)
                {
                    cores++;
                    // check if we should use second cluster's freqlist and we have a second cluster
                    if (cpu >= 4 && freqs1 != null)
                        load += toPercent(freq, freqs1);
                    else // use first cluster's freqlist
                        load += toPercent(freq, freqs0);
                }
            }
            cpuLoad = Math.round((float)load / (cores != 0 ? cores : cpuCount));
        }
        
        return cpuLoad;
    }

    /**
     * Get number of cores
     * @return number of cores
     */
    public int getCpuCount()
    {
        if (cpuCount == 0)
        {
            StorageFile fPs = FileFactory.createFileFromPath("/sys/devices/system/cpu/possible");
            if (fPs.exists())
            {
                // format is: "0-3", "0", or "0-0"
                String possible = FileFactory.readFirstLine(fPs.getPath());
                // "0-3" gives 4 and "0-3,6-7" gives 8. The highest index found sets the count.
                String[] tokens = possible.split("[ \\-,]");
                // we get the highest number in any way
                for (String token : tokens)
                {
                    int num = AppUtils.parseIntOrDefault(token, 0);
                    if (num >= cpuCount)
                        cpuCount = num + 1;
                }
                if (cpuCount != 0)
                    return cpuCount;
            }

            // check for kernel_max sysfs node
            StorageFile fMax = FileFactory.createFileFromPath("/sys/devices/system/cpu/kernel_max");
            if (fMax.exists())
            {
                int max = FileFactory.getIntOutput(fMax.getPath());
                // kernel_max holds the highest index, so the count is one more. A result of -1 is
                // rejected.
                if (max + 1 != 0)
                {
                    cpuCount = max + 1;
                    return cpuCount;
                }
            }
            
            // else we need to use the arbitrary limit
            for (int i = 1; i < maxCpus; i++)
            {
                StorageFile fC = FileFactory.createFileFromPath("/sys/devices/system/cpu/cpu" + i);
                // The first missing cpuN directory gives the count.
                if (!fC.exists())
                {
                    cpuCount = i;
                    return cpuCount;
                }
            }

            // else we have only one CPU!?
            cpuCount = 1;
        }
        return cpuCount;
    }

    /**
     * Get temperature of CPU
     * @return temperature in degrees Celsius
     */
    public int getCpuTemp()
    {
        if (tempSensorIndex == UNSET)
        {
            // Search for the thermal sensor
            for (int i = 0, max = tempSensorPaths.length; i < max; i++)
            {
                // check that sensor path is available
                StorageFile f = FileFactory.createFileFromPath(tempSensorPaths[i]);
                if (!(f.exists() || lib3c_2.fileExists(f.getPath())))
                    continue;
                
                // skip this sensor on IdeaTabA2109A
                if (i == 7 && Build.MODEL.contains("IdeaTabA2109A"))
                    continue;
                
                // Get temperature file for thermal zone
                if (i == 2)
                {
                    // get list of available sensors
                    ArrayList<String> sensors = lib3c_2.grepFile("/sys/class/thermal/thermal_zone?/type", null);
                    // Falls back to grep through a shell, with root when available, when the
                    // native grep gives null.
                    if (sensors == null)
                    {
                        // try root if necessary
                        CommandSession shell = new CommandSession(
                                "grep '.*' /sys/class/thermal/thermal_zone?/type",
                                CommandSession.rootAvailable); 
                        shell.run(CommandSession.defaultTimeout);
                        sensors = shell.getOutput();
                    }
                    
                    // loop over that list, searching for something that is not a battery, camera or other
                    for (int j = 0, mx = sensors.size(); j < mx; j++)
                    {
                        String line = sensors.get(j);
                        int index = line.indexOf(':');
                        if (index == -1)
                            continue;
                        String name = line.substring(0, index);
                        String type = line.substring(index + 1).toLowerCase(Locale.getDefault());
                        // check for faulty zones
                        if (type.contains("bms") || type.contains("battery") || type.contains("gauge") || type.contains("camera") || type.contains("flash"))
                            continue;
                        // use this zone as temperature path
                        tempSensorPaths[2] = name.replace("/type", "/temp");
                        // ensure zone is in right mode
                        lib3c_2.writeToFile("enabled", name.replace("/type", "/mode"), false);
                        break;
                    }
                }
                
                // Check file exists and is readable
                String output = FileFactory.readFirstLine(tempSensorPaths[i]);
                if (output != null && !output.contains("denied"))
                {
                    tempSensorIndex = i;
                    break;
                }
            }
            // Set as Error if needed
            if (tempSensorIndex == UNSET)
                tempSensorIndex = ERROR;
        }
        if (tempSensorIndex >= 0)
        {
            long curTime = CommonUtils2.currentTimeMillis();
            if (curTime - lastTempTime < updateIntervalMs)
                return temperature;
            lastTempTime = curTime;
            String content = FileFactory.readFirstLine(tempSensorPaths[tempSensorIndex]);
            if (content != null)
            {
                // These case numbers are positions in tempSensorPaths. Reordering that array
                // changes which parsing applies to which sensor.
                switch (tempSensorIndex)
                {
                    case 4:
                        // for Tegra boards
                        int index = content.indexOf(' ');
                        if (index != -1)
                            content = content.substring(index);
                        // check if the output has decimals or an int
                        int tmp = content.indexOf('.');
                        if (tmp != -1)
                        {
                            float cel = -1.0f;
                            try
                            {
                                cel = Float.parseFloat(content);
                            }
                            catch (NumberFormatException e)
                            {
                            }
                            temperature = (int)cel;
                        }
                        else
                        {
                            temperature = AppUtils.parseIntOrDefault(content, -1);
                        }
                        break;
                    // Falls through on purpose: case 9 strips the prefix, case 10 strips the
                    // suffix, and default parses and scales.
                    case 9:
                        // strip information before temperature, like "T1:54"
                        int index9 = content.indexOf(':');
                        if (index9 != -1)
                            content = content.substring(index9 + 1);
                    // cascading with stripped string from above
                    case 10:
                        // strip information after temperature, like "T1:54,T2:43"
                        int index2 = content.indexOf(',');
                        if (index2 != -1)
                            content = content.substring(0, index2);
                    default:
                        temperature = AppUtils.parseIntOrDefault(content, -1);
                        // some displayed values are negative
                        if (temperature < -1)
                            temperature = - temperature;
                        // Scales raw readings to degrees, for example 45000 millidegrees gives 45
                        // and 453 tenths gives 45. Readings of 200 or less are taken as degrees
                        // already. Case 4 bypasses this scaling.
                        if (temperature > 1000000)
                            temperature /= 1000000;
                        else if (temperature > 1000)
                            temperature /= 1000;
                        else if (temperature > 200)
                            temperature /= 10;
                        break;
                }
            }
            // A failed parse resets the value to 0 and marks the sensor ERROR. From then on this
            // method returns the cached 0 without reading again.
            if (temperature == -1)
            {
                temperature = 0;
                tempSensorIndex = ERROR;
            }
            return temperature;
        }
        return temperature;
    }
    
    /**
     * Initialize governors and frequency tables if not done yet
     */
    public synchronized void ensureTablesLoaded()
    {
        // loadFreqTables itself takes no lock; only calls made through here are serialized.
        if (governors != null && freqSteps != null)
            return;
        loadFreqTables();
    }

    public final void loadFreqTables()
    {
        // Initialize governors
        {
            try
            {
                String[] govs = FileFactory.readFileLines("/sys/devices/system/cpu/cpu0/cpufreq/scaling_available_governors");
                // A single line is split on spaces. Several lines are taken as one governor per
                // line.
                if (govs.length == 1)
                {
                    // use fast parse
                    String[] mm = FormatUtils.splitString(govs[0], ' ');
                    String[] govs1 = new String[mm.length];
                    System.arraycopy(mm, 0, govs1, 0, mm.length);
                    govs = govs1;
                }
                governors = govs;
            }
            catch (NumberFormatException e)
            {
                governors = new String[0];
            }
        }

        // frequencies and voltages table scan
        int[] steps = null;
        
        // 1st step
        // get the main path using preferred description file scaling_available_frequencies (most precise)
        if (FileFactory.createFileFromPath("/sys/devices/system/cpu/cpu0/cpufreq/scaling_available_frequencies").exists())
        {
            String output = FileFactory.readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/scaling_available_frequencies");
            if (output != null)
                steps = parseFreqList(output);
            
            // do not append voltage, but try to get the table to possibly be able to list voltages of each frequency ...
            steps = clampToLimits(steps);
            // Called only to fill voltageTable; its returned frequencies are ignored here.
            loadVoltageTables(false);
        }
        else
        {
            // 2nd step
            // special voltage table check first
            steps = loadVoltageTables(false);
            
            // 3rd step:
            // try time_in_state
            if (steps == null)
            {
                StorageFile file0 = FileFactory.createFileFromPath("/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state");
                if (file0.exists())
                {
                    try
                    {
                        // The time_in_state frequency column is used; no voltages are parsed from
                        // it.
                        steps = readFreqTable(file0, false);
                    }
                    catch (Exception e)
                    {
                        Log.e("3c.control", "Failed to load timeInStateFile: " + e);
                    }
                }
            }
            
            // 4th step
            // scaling_available_frequencies in the storage dir
            if (FileFactory.createFileFromPath(StorageVolumes.getStorageDir(appContext) + "/scaling_available_frequencies").exists())
            {
                String output = FileFactory.readFirstLine(StorageVolumes.getStorageDir(appContext) + "/scaling_available_frequencies");
                // use the file values even if lower than time_in_state values
                if (output != null)
                    steps = parseFreqList(output);
                steps = clampToLimits(steps);
            }
            // 5th step:
            // get the main path using /sys/power/cpufreq_table
            StorageFile mainFile = FileFactory.createFileFromPath("/sys/power/cpufreq_table");
            // When present, this table overrides whatever the earlier steps found.
            if (mainFile.exists())
            {
                String output = FileFactory.readFirstLine(mainFile.getPath());
                if (output != null)
                    steps = parseFreqList(output);
                if (steps != null)
                {
                    // order values for our calculations
                    if (steps[0] > steps[steps.length-1])
                        Arrays.sort(steps);
                    // we check with CPU limits
                    if (FileFactory.createFileFromPath("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").exists())
                    {
                        int max = FileFactory.getIntOutput("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
                        int min = FileFactory.getIntOutput("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
                        // A shared table that goes beyond cpu0's maximum spans both clusters. cpu0
                        // keeps only its own range, and the second cluster's range (from cpu4 when
                        // there are more than four cores, else cpu2) goes into secondClusterFreqs.
                        // getSecondClusterFreqs then returns secondClusterFreqs directly.
                        if (max < steps[steps.length - 1])
                        {
                            int[] limited = withBounds(FileFactory.copyRange(steps, min, max), min, max);
                            
                            // frequencies of the second cluster
                            max = FileFactory.getIntOutput("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq".replace("cpu0", "cpu" + (cpuCount > 4 ? 4 : 2)));
                            min = FileFactory.getIntOutput("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq".replace("cpu0", "cpu" + (cpuCount > 4 ? 4 : 2)));
                            secondClusterFreqs = FileFactory.copyRange(steps, min, max);
                            secondClusterFreqs = withBounds(secondClusterFreqs, min, max);
                            steps = limited;
                        }
                    }
                }
            }
        
            // Fallback to cpuinfo_min/max_freq with 100 MHz steps
            if (steps == null)
            {
                try
                {
                    if (FileFactory.createFileFromPath("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").exists() &&
                            FileFactory.createFileFromPath("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq").exists())
                    {
                        int max = FileFactory.getIntOutput("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
                        int min = FileFactory.getIntOutput("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
            
                        boolean exactMax = false;
                        int steps100m = (max - min);
                        // Example: min 300000 and max 1050000 give a difference of 750000, so 7 +
                        // 1 + 1 = 9 entries. They run 300000, 400000, ..., 1000000, and the last
                        // entry is replaced by 1050000.
                        if (max == min + (steps100m / 100000) * 100000)
                        {
                            exactMax = true;
                        }
                        steps100m = steps100m / 100000 + 1 + (exactMax ? 0 : 1);
                        steps = new int[steps100m];
                        for (int i = 0, c = steps.length; i < c; i++)
                            steps[i] = min + 100000 * i;
                        // Make sure max CPU is included if the steps take us past max
                        if (!exactMax)
                            steps[steps.length - 1] = max;
                    }
                    else
                    {
                        Log.e("3c.control", "Could not determine frequency steps");
                        steps = new int[0];
                    }
                }
                catch (Exception e)
                {
                    Log.e("3c.control", "Could not determine frequency steps");
                    steps = new int[0];
                }
            }
        }
        
        freqSteps = steps;
    }
    
    public int[] getAvailableFreqs()
    {
        if (freqSteps == null)
            ensureTablesLoaded();
        
        // empty freq steps is a problem if it happens at runtime ... not at init time 
        if (freqSteps == null)
        {
            Log.e("3c.control", "No defined frequency steps");
            // An empty array is cached, so getAvailableFreqs never returns null.
            freqSteps = new int[0];
        }
        
        return freqSteps;
    }

    /**
     * Get frequencies of the second cluster
     * @return sorted frequencies, or null if there is no distinct second cluster
     */
    public int[] getSecondClusterFreqs()
    {
        if (freqSteps == null)
            ensureTablesLoaded();
        if (secondClusterFreqs != null)
            return secondClusterFreqs;

        int[] freqs = FileFactory.splitToIntArray("/sys/devices/system/cpu/cpufreq/mp-cpufreq/cpu_freq_table", ' ');
        if (freqs.length == 0)
        {
            freqs = FileFactory.splitToIntArray("/sys/devices/system/cpu/cpufreq/mp-cpufreq/cluster1_freq_table", ' ');
            if (freqs.length == 0)
            {
                int cluster = getSecondClusterCpu();
                // The cluster's CPU is brought online only to read its table, and is set offline
                // again afterwards if it was offline before.
                boolean online = getOnlineCpus().contains(cluster);
                // bring the cluster's CPU online to read its frequencies
                if (!online)
                    setCpuOnline(getSecondClusterCpu(), true);
                freqs = FileFactory.splitToIntArray("/sys/devices/system/cpu/cpu" + getSecondClusterCpu() + "/cpufreq/scaling_available_frequencies", ' ');
                if (freqs.length != 0)
                {
                    if (freqs[0] > freqs[freqs.length - 1])
                        Arrays.sort(freqs);
                    int[] mainFreqs = getAvailableFreqs();
                    // A table equal to cpu0's means there is no distinct second cluster, and null
                    // is returned.
                    if (AppUtils.equalIntArrays(freqs, mainFreqs))
                    {
                        // same as first cluster, try the next one on 8 cores
                        if (secondClusterCpu == 4 && cpuCount == 8)
                        {
                            secondClusterCpu = 6;
                            freqs = FileFactory.splitToIntArray("/sys/devices/system/cpu/cpu" + getSecondClusterCpu() + "/cpufreq/scaling_available_frequencies", ' ');
                            if (freqs.length != 0 && freqs[0] > freqs[freqs.length - 1])
                                Arrays.sort(freqs);
                        }
                        if (AppUtils.equalIntArrays(freqs, mainFreqs))
                        {
                            if (!online)
                                setCpuOnline(cluster, false);
                            return null;
                        }
                    }
                }
                if (!online)
                    setCpuOnline(cluster, false);
                if (freqs.length == 0)
                    return null;
            }
        }
        if (freqs[0] > freqs[freqs.length - 1])
            Arrays.sort(freqs);
        currentCpu = getSecondClusterCpu();
        int max = FileFactory.getIntOutput("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq".replace("cpu0", "cpu" + currentCpu));
        // Cached, so later calls skip every probe. currentCpu records which CPU the limits came
        // from.
        return secondClusterFreqs = withBounds(freqs,
                FileFactory.getIntOutput("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq".replace("cpu0", "cpu" + currentCpu)), max);
    }

    /**
     * Set a CPU core online or offline
     * @param cpu CPU core index (zero based)
     * @param online true to set online
     */
    public void setCpuOnline(int cpu, boolean online)
    {
        // The node is made writable only for the write and set back to read-only.
        lib3c_2.chmodPath(true, false, "666", "/sys/devices/system/cpu/cpu" + cpu + "/online");
        lib3c_2.writeToFile(online?"1":"0", "/sys/devices/system/cpu/cpu" + cpu + "/online", false);
        lib3c_2.chmodPath(true, false, "444", "/sys/devices/system/cpu/cpu" + cpu + "/online");
        // check that we actually changed it and it has not become an error
        String check = lib3c_2.readFileAsString(true, "/sys/devices/system/cpu/cpu" + cpu + "/online");
        // Compares against the exact string, so any extra character counts as a failure. The log
        // line reports the first check, whatever the retry gives.
        if (check == null || !check.equals(online?"1":"0"))
        {
            // try once more
            lib3c_2.chmodPath(true, false, "666", "/sys/devices/system/cpu/cpu" + cpu + "/online");
            lib3c_2.writeToFile(online?"1":"0", "/sys/devices/system/cpu/cpu" + cpu + "/online", false);
            lib3c_2.chmodPath(true, false, "444", "/sys/devices/system/cpu/cpu" + cpu + "/online");
            
            AppUtils.logInformation("Failed to set CPU " + cpu + " online state " + online + " vs " + check);
        }
    }
    
    /**
     * Check if a CPU temperature sensor is supported
     * @return true to process
     */
    public static boolean isSupported(Context context)
    {
        // check if we don't know if support exists or not
        if (tempSensorIndex == UNSET)
        {
            // NOTE: could be a false positive for rooted unsupported hardware
            CpuController test = new CpuController(context);
            int temp = test.getCpuTemp();
            // A temperature of 0 is treated as no support. The probe uses a throwaway controller,
            // but the sensor index it finds is static and shared.
            if (temp == 0)
                tempSensorIndex = ERROR;
        }
        // if we know we do not have support, this will not run
        return tempSensorIndex != ERROR;
    }
    
    /**
     * Get current frequency for a core
     * @param cpu the core (0 to N-1)
     * @return the frequency
     */
    public int getCurFreq(int cpu)
    {
        if (curFreqPathIndex == UNSET)
        {
            // Search for the current frequency path
            for (int i = 0, max = curFreqPaths.length; i < max; i++)
            {
                StorageFile f = FileFactory.createFileFromPath(curFreqPaths[i]);
                if (f.exists())
                {
                    curFreq = FileFactory.getIntOutput(curFreqPaths[i]);
                    if (curFreq != 0)
                        curFreqPathIndex = i;
                }
            }
            // Set as Error if needed
            if (curFreqPathIndex == UNSET)
                curFreqPathIndex = ERROR;
        }

        // get value from index
        if (curFreqPathIndex >= 0 && curFreqPathIndex < curFreqPaths.length)
        {
            // Other cores use cpu0's path with "cpu0" replaced. With no usable path, the last
            // cached static value is returned.
            curFreq = FileFactory.getIntOutput(cpu == 0 ? curFreqPaths[curFreqPathIndex] : curFreqPaths[curFreqPathIndex].replace("cpu0", "cpu" + cpu));
        }
        return curFreq;
    }

    public final int[] parseFreqList(String output)
    {
        ArrayList<Integer> found = new ArrayList<Integer>();
        String[] splits = output.split("[ \t]+");
        // Result is ascending by insertion sort: "1000 300 700" gives [300, 700, 1000]. A
        // non-numeric token throws NumberFormatException.
        int[] ret = new int[splits.length];
        // we parse into output array ALWAYS sorted
        for (int count = 0, max1 = ret.length; count < max1; count++)
        {
            int value = Integer.parseInt(splits[count]);
            int index = 0;
            while (found.size() > index && found.get(index) < value)
                index++;
            found.add(index, value);
        }
        // save output array
        for (int count = 0; count < found.size(); count++)
            ret[count] = found.get(count);
        
        return ret;
    }

    public int toPercent(int freq, int[] steps)
    {
        if (steps == null || steps.length == 0)
        {
            // clear and leave as max
            return 100;
        }
        // lower freq is used as reference
        int min = steps[0];
        int max = steps[steps.length - 1] - min;
        if (max != 0)
            return (freq - min) * 100 / max;
        // no change or not supported. Return high frequency
        return 100;
    }

    /**
     * Checks out what kind of custom voltage table is in use and loads it into the internal table
     * @param returnFreqs true to reload even if already loaded
     */
    public final int[] loadVoltageTables(boolean returnFreqs)
    {
        // already loaded?
        if (voltageTableIndex != UNSET && !returnFreqs)
            return freqSteps;

        int found = ERROR;
        int[] retArr = null;
        for (int i = 0, max = voltageTablePaths.length; i < max; i++)
        {
            // get the path
            StorageFile tableFile = FileFactory.createFileFromPath(voltageTablePaths[i]);
            if (tableFile.exists())
            {
                try
                {
                    retArr = readFreqTable(tableFile, true);
                    found = i;
                    
                    // add other voltage tables
                    if (voltageTableTypes[i] == 3)
                    {
                        // each CPU has its own file, so we need to load the rest of the columns into voltageTable
                        for (int count = 1; count < cpuCount; count++)
                        {
                            tableFile = FileFactory.createFileFromPath(voltageTablePaths[i].replace("cpu0", "cpu" + count));
                            readTableColumn(tableFile, count);
                        }
                    }
                    else if (voltageTableTypes[i] == 4 && voltageTable.length != 0)
                    {
                        // swap columns 1 and 2 if they are the wrong way around
                        if (voltageTable[0][1] > voltageTable[0][2])
                        {
                            for (int[] row : voltageTable)
                            {
                                int save = row[1];
                                row[1] = row[2];
                                row[2] = save;
                            }
                        }
                    }
                    break;
                }
                catch (FileNotFoundException e)
                {
                    if (CommandSession.rootAvailable)
                    {
                        // fix permissions with root access and reload
                        chmodAndReload(voltageTablePaths[i]);
                        return null;
                    }
                    Log.e("3c.control", "Failed to read voltage table: " + tableFile.getPath() + ": " + e);
                }
                catch (Exception e)
                {
                    Log.e("3c.control", "Failed to load voltage table from " + tableFile.getPath() + ": " + e);
                }
                // we just try next table if one fails, until we try them all
                retArr = null;
            }
        }

        // ERROR means every path was tried and none could be read. Later calls without returnFreqs
        // then return freqSteps without rescanning.
        voltageTableIndex = found;
        return retArr;
    }

    public final int[] clampToLimits(int[] targetArray)
    {
        // Always clamps to cpu0's limits, even for tables of other clusters.
        int minlevel = FileFactory.getIntOutput("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
        int maxlevel = FileFactory.getIntOutput("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        // Ensure max and min values are included in the range
        return withBounds(targetArray, minlevel, maxlevel);
    }

    public final int[] withBounds(int[] freqs, int min, int max)
    {
        if (freqs == null)
            return null;
        // Prepends min if the first entry is above it and appends max if the last entry is below
        // it. A bound of 0 is treated as unknown and skipped. Example: [400000, 800000] with min
        // 300000 and max 1000000 gives [300000, 400000, 800000, 1000000]. The input must be
        // ascending, and a non-null input must be non-empty.
        if (min != 0 && freqs[0] > min)
        {
            int[] newTable = new int[freqs.length + 1];
            int max2 = freqs.length;
            newTable[0] = min;
            System.arraycopy(freqs, 0, newTable, 1, max2);
            freqs = newTable;
        }
        if (max != 0 && freqs[freqs.length - 1] < max)
        {
            int[] newTable = new int[freqs.length + 1];
            int max2 = freqs.length;
            newTable[max2] = max;
            System.arraycopy(freqs, 0, newTable, 0, max2);
            freqs = newTable;
        }
        return freqs;
    }

    public final int[] readFreqTable(StorageFile tableFile, boolean loadVoltages) 
    {
        ArrayList<Integer> freqs = new ArrayList<Integer>();
        ArrayList<Integer> volts = new ArrayList<Integer>();
        ArrayList<Integer> vdd_volts = new ArrayList<Integer>();
        // get voltage table contents
        ArrayList<String> lines = lib3c_2.readFileLines(true, tableFile.getPath());
        for (int count = 0, max = (lines != null ? lines.size() : 0); count < max; count++)
        {
            String line = lines.get(count).trim();

            // skip Min:/Max: lines and empty lines
            if (line.startsWith("Min:") ||
                line.startsWith("Max:") ||
                line.length() == 0
                )
                continue;
            
            // Splits on optional colons followed by a run of spaces or dashes, so "1200000: 1250
            // mV" gives ["1200000", "1250", "mV"] and "1200mhz: 1250" gives ["1200mhz", "1250"],
            // which becomes 1200 * 1000 = 1200000 kHz below.
            String split[] = line.trim().split(":*[- ]+");

            if (split.length > 0)
            {
                // frequency is in kHz, or in MHz with a "mhz" suffix
                String freqData = split[0];
                int freq = freqData.endsWith("mhz") 
                        ? Integer.parseInt(freqData.substring(0, freqData.length()-3)) * 1000
                        : Integer.parseInt(freqData.trim());
                        
                // Sort the arraylist and insert in order to have only ascendent frequencies
                int index = 0;
                while (freqs.size() > index && freqs.get(index) < freq)
                    index++;
                // Voltages are inserted at the same index as their frequency, so the three lists
                // stay row-aligned while sorting. An equal frequency is inserted before the
                // existing one, so duplicates are kept.
                freqs.add(index, freq);

                if (loadVoltages)
                {
                    if (split.length >= 3)
                    {
                        // When the third token is the unit "mV", the line holds one voltage, which
                        // fills both columns. Otherwise tokens 1 and 2 are two distinct voltages.
                        // A line with only a frequency throws here, and loadVoltageTables catches
                        // that and moves on to the next table path.
                        if (split[2].equals("mV"))
                        {
                            volts.add(index, Integer.parseInt(split[1]));
                            vdd_volts.add(index, Integer.parseInt(split[1]));
                        }
                        else 
                        {
                            volts.add(index, Integer.parseInt(split[1]));
                            vdd_volts.add(index, Integer.parseInt(split[2]));
                        }
                    }
                    else
                    {
                        volts.add(index, Integer.parseInt(split[1]));
                        vdd_volts.add(index, Integer.parseInt(split[1]));
                    }
                }
            }
        }
        if (loadVoltages)
        {
            // save format: freq, Vmin, Vmax (and one column per extra CPU)
            if (cpuCount > 2)
                voltageTable = new int[volts.size()][cpuCount + 1];
            else
                voltageTable = new int[volts.size()][3];
            for (int i = 0, mx2 = vdd_volts.size(); i < mx2; i++)
            {
                // first column contains frequency value
                voltageTable[i][0] = freqs.get(i);
                voltageTable[i][1] = vdd_volts.get(i);
                voltageTable[i][2] = volts.get(i);
            }
        }
        int mx = freqs.size();
        int[] ret = new int[mx];
        for (int count = 0; count < ret.length; count++)
        {
            ret[count] = freqs.get(count);
        }
        
        // get min/max values and limit list to these
        return clampToLimits(ret);
    }
    
    public final void readTableColumn(StorageFile tableFile, int count) throws IOException
    {
        BufferedReader reader = null;
        
        try
        {
            reader = new BufferedReader(new InputStreamReader(tableFile.openInputStream()), 1024);
            String line;
    
            // frequency and voltage lists 
            ArrayList<Integer> freqs = new ArrayList<Integer>();
            ArrayList<Integer> volts = new ArrayList<Integer>();
            
            // get voltage table contents
            while ((line = reader.readLine()) != null)
            {
                line = line.trim();
                if (line.length() == 0)
                    continue;
                String[] split = line.split(":* +");
                if (split.length > 0)
                {
                    int freq = Integer.parseInt(split[0]);
                    // Sort the arraylist and insert in order to have only ascendent frequencies
                    int index = 0;
                    while (freqs.size() > index && freqs.get(index) < freq)
                        index++;
                    freqs.add(index, freq);
                    volts.add(index, Integer.parseInt(split[1]));
                }
            }
            // On normal exit the reader is closed here and nulled, so the finally block only
            // closes it after an exception.
            reader.close();
            reader = null;
            // add column to previous voltage entries
            for (int i = 0, mx2 = volts.size(); i < mx2; i++)
                voltageTable[i][count + 1] = volts.get(i);
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (Exception e)
                {
                }
            }
        }
    }
    
    //******************************************//
    // Part for getting fix for system rights
    //******************************************//
    // set while the voltage table is reloaded after a permission fix
    public boolean permissionFixInProgress = false;
    
    private void chmodAndReload(String path)
    {
        StringBuilder cmd = new StringBuilder();
        cmd.append("chmod 666 ");
        cmd.append(path);
        // The trailing newline ends the command line for the shell.
        cmd.append("\n");
        
        // check if we are in main thread and in this case run into a thread
        if (Looper.getMainLooper().getThread() == Thread.currentThread())
        {
            Thread chmodFix = new StringBuilderThread(this, cmd);
            chmodFix.setPriority(Thread.MIN_PRIORITY);
            chmodFix.start();
        }
        else
        {
            runCommand(cmd.toString());
        }
    }
}
