/*
 * Runs on a background-priority thread, refreshes stats held by the ScreenMonitor, and builds one
 * broadcast Intent for each receiver key. Network rates are updated once per run before the loop.
 * CPU values are computed for the first CPU key and reused for later ones through this task's
 * fields. Each Intent is passed to publishProgress with its key, and onProgressUpdate addresses it
 * to the key's package and sends it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;


import lib3c.app.task_recorder.services.recorder_service;

/**
 * Collects system stats in the background and broadcasts them to each registered notification receiver.
 */
public class StatsNotificationTask extends TaskRunner<Void, Object, Void> {
  public final ScreenMonitor service;
  public final String title;

  /**
   * A non-null cpuText stops CPU values being read again for later keys in the same task.
   */
  public String cpuText = null;
  public String memText = null;
  public String sdText = null;
  public String internalText = null;

  /**
   * Last CPU values read, sent again with every CPU key after the first.
   */
  public int cpuLoad;
  public int cpuFreq;
  public int cpuMaxFreq;
  public int cpuTemp;
  public int cpuCores;

  public StatsNotificationTask(ScreenMonitor service, String title) {
    super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
    this.service = service;
    this.title = title;
  }

  @SuppressLint("InlinedApi")
  @Override
  public Void doInBackground(Void... params) {
    // get network stats
    if (ScreenMonitor.getNetStats(service) != null) {
      ScreenMonitor.getNetStats(service).readNetDev();
      NetworkStatsReader nsr = ScreenMonitor.getNetStats(service);
      // Rates are the change in totals per second since the last sample: rxTotal up by 5000 over
      // 2000 ms gives 1000 * 5000 / 2000 = 2500. Negative results are clamped to 0, and a zero
      // delta leaves the old rates.
      if (nsr.previous != null && nsr.sampleTime != 0) {
        long delta = CommonUtils2.currentTimeMillis() - nsr.sampleTime;
        if (delta != 0) {
          nsr.rxRate = 1000L * (nsr.rxTotal - nsr.previous.rxTotal) / delta;
          nsr.txRate = 1000L * (nsr.txTotal - nsr.previous.txTotal) / delta;
          if (nsr.rxRate < 0)
            nsr.rxRate = 0;
          if (nsr.txRate < 0)
            nsr.txRate = 0;
        }
      }
      nsr.sampleTime = CommonUtils2.currentTimeMillis();
      // A copy of the reader becomes the baseline for the next run, so the first run only sets
      // this baseline and computes no rates.
      nsr.previous = new NetworkStatsReader(nsr);
    }

    for (CacheKey key : ScreenMonitor.getReceivers(service)) {
      // The shortcut Intent URI is built once per key and stored in key.user for later runs.
      if (key.user == null) {
        key.user = UiHelper.getShortcutIntent(ScreenMonitor.getContext(service), key.port).toUri(Intent.URI_INTENT_SCHEME);
      }

      Intent intent = new Intent();
      // recording is true only while an instance exists, the screen is on and the recorder service
      // runs; the check is made under ScreenMonitor.lock.
      synchronized (ScreenMonitor.lock) {
        if (ScreenMonitor.instance != null)
          intent.putExtra("recording",
              ScreenMonitor.isScreenOn(service) && recorder_service.isRunning(ScreenMonitor.getContext(service)));
        else
          intent.putExtra("recording", false);
      }
      intent.putExtra("title", title);
      intent.putExtra("text", "");
      intent.putExtra("intent", key.user);
      // The interval is divided by 1000 with integer division, so 2500 gives 2.
      intent.putExtra("rate", ScreenMonitor.getInterval(service) / 1000);

      // The key's host, which is also the target package, picks the stat by substring, and the
      // first matching branch wins.
      if (key.host.contains(".cpu.")) {
        if (cpuText == null) {
          CpuController mc = new CpuController(ScreenMonitor.getContext(service));
          cpuLoad = mc.getCpuLoad();
          cpuFreq = mc.getCurFreq(0);
          // The max frequency comes from scaling_max_freq and falls back to cpuinfo_max_freq when
          // that reads 0.
          cpuMaxFreq = FileFactory.getIntOutput("/sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq".replace("cpu0",
              "cpu" + 0));
          if (cpuMaxFreq == 0)
            cpuMaxFreq = FileFactory.getIntOutput("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
          cpuTemp = mc.getCpuTemp();
          cpuCores = mc.getOnlineCpus().size();

          // generate text
          if (cpuFreq != 0) {
            if (cpuLoad != 0) {
              if (cpuTemp != 0)
                cpuText = CommonUtils2.newBuilder("CPU @ ").append(FormatUtils.formatFrequency(cpuFreq))
                    .append(" - ").append(FormatUtils.formatPlainPercent(cpuLoad)).append(" - ")
                    .append(Prefs.formatTemperature(ScreenMonitor.getContext(service), cpuTemp))
                    .toString();
              else
                cpuText = CommonUtils2.newBuilder("CPU @ ").append(FormatUtils.formatFrequency(cpuFreq)).append(" - ")
                    .append(FormatUtils.formatPlainPercent(cpuLoad)).toString();
            } else {
              if (cpuTemp != 0)
                cpuText = CommonUtils2.newBuilder("CPU @ ").append(FormatUtils.formatFrequency(cpuFreq)).append(" - ")
                    .append(Prefs.formatTemperature(ScreenMonitor.getContext(service), cpuTemp))
                    .toString();
              else
                cpuText = CommonUtils2.newBuilder("CPU @ ").append(FormatUtils.formatFrequency(cpuFreq)).toString();
            }
          } else {
            if (cpuLoad != 0) {
              if (cpuTemp != 0)
                cpuText = CommonUtils2.newBuilder("CPU ").append(FormatUtils.formatPlainPercent(cpuLoad)).append(" - ")
                    .append(Prefs.formatTemperature(ScreenMonitor.getContext(service), cpuTemp))
                    .toString();
              else
                cpuText = CommonUtils2.newBuilder("CPU ").append(FormatUtils.formatPlainPercent(cpuLoad)).toString();
            } else {
              if (cpuTemp != 0)
                cpuText = CommonUtils2.newBuilder("CPU ").append(Prefs.formatTemperature(ScreenMonitor.getContext(service), cpuTemp))
                    .toString();
              else
                cpuText = "CPU";
            }
          }
        }

        intent.putExtra("text", cpuText);
        intent.putExtra("cpu_load", cpuLoad);
        intent.putExtra("cpu_freq", cpuFreq);
        intent.putExtra("cpu_max_freq", cpuMaxFreq);
        intent.putExtra("cpu_temp", cpuTemp);
        intent.putExtra("cpu_core", cpuCores);
      } else if (key.host.contains(".net.")) {
        // A reader created here was not updated by the net step at the top of this run, so its
        // first update happens on the next run.
        if (ScreenMonitor.getNetStats(service) == null) {
          ScreenMonitor.setNetStats(service, new NetworkStatsReader(ScreenMonitor.getContext(service)));
        }
        long send = ScreenMonitor.getNetStats(service).txRate;
        long receive = ScreenMonitor.getNetStats(service).rxRate;

        intent.putExtra("speed_send", send);
        intent.putExtra("speed_receive", receive);
      } else if (key.host.contains(".memory.")) {
        if (memText == null) {
          if (ScreenMonitor.getSystemMemory(service) == null)
            ScreenMonitor.setSystemMemory(service, new SystemMemory(ScreenMonitor.getContext(service)));
          else
            ScreenMonitor.getSystemMemory(service).refreshMemoryInfo();

          // Memory values are divided by 1024 before the int cast; the text is sent empty.
          final int mem_free = (int) (ScreenMonitor.getSystemMemory(service).availableMemory / 1024);
          final int mem_total = (int) (ScreenMonitor.getSystemMemory(service).totalMemory / 1024);
          intent.putExtra("text", "");
          intent.putExtra("mem_free", mem_free);
          intent.putExtra("mem_total", mem_total);
        }
      }
      else if (key.host.contains(".sd.")) {
        if (sdText == null) {
          if (ScreenMonitor.getStorageStats(service) == null)
            ScreenMonitor.setStorageStats(service, new StorageStats(ScreenMonitor.getContext(service)));

          // Storage is measured again for every matching key rather than once per run.
          ScreenMonitor.getStorageStats(service).measureSdCard();
          intent.putExtra("sd_total", ScreenMonitor.getStorageStats(service).totalSdKb);
          intent.putExtra("sd_free", ScreenMonitor.getStorageStats(service).freeSdKb);
        }
      }
      else if (key.host.contains(".internal.")) {
        if (internalText == null) {
          if (ScreenMonitor.getStorageStats(service) == null)
            ScreenMonitor.setStorageStats(service, new StorageStats(ScreenMonitor.getContext(service)));

          ScreenMonitor.getStorageStats(service).measureDataPartition();
          intent.putExtra("int_total", ScreenMonitor.getStorageStats(service).totalDataKb);
          intent.putExtra("int_free", ScreenMonitor.getStorageStats(service).freeDataKb);
        }
      }

      // Lets receivers run at foreground priority.
      intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);

      // Notify service with progress update
      publishProgress(key, intent);
    }

    return null;
  }

  @Override
  public void onProgressUpdate(Object... progress) {
    // progress holds the key then the Intent, in the order given to publishProgress, and the key's
    // host is the receiving package.
    String package_name = ((CacheKey) progress[0]).host;
    Intent intent = (Intent) progress[1];
    // send only to the package we prepared it for
    intent.setClassName(package_name, package_name + ".pmw_notification");
    ScreenMonitor.getContext(service).sendBroadcast(intent);
  }

  @Override
  public void onPostExecute(Void result) {
  }
}
