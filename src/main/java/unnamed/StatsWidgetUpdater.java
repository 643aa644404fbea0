/*
 * Reads into public fields only the CPU statistics switched on through enableStat, using a
 * CpuController created on the first init call and kept for later calls.
 */
package unnamed;

import android.content.Context;

public class StatsWidgetUpdater extends ModuleCache {
  public boolean loadEnabled;
  public boolean freqEnabled;
  public boolean coresEnabled;
  public boolean tempEnabled;
  public boolean governorEnabled;

  public int cpuLoad;
  public int freqPercent;
  public String cpuFreqText;
  public String governor;
  public int coreCount;
  public int cpuTemp;

  public CpuController stats;

  // 1 = load, 2 = frequency, 3 = cores, 4 = governor, 5 = temperature
  public void enableStat(int idx) {
    // Any other index is ignored, and no flag is ever cleared here.
    if (idx == 1)
      loadEnabled = true;
    else if (idx == 2)
      freqEnabled = true;
    else if (idx == 3)
      coresEnabled = true;
    else if (idx == 4)
      governorEnabled = true;
    else if (idx == 5)
      tempEnabled = true;
  }

  @Override
  public boolean isEnabled() {
    return false;
  }

  @Override
  public void init(Context context) {
    // create new stats instance (ever changing stats)
    if (stats == null)
      stats = new CpuController(context);

    // read selected stats
    if (loadEnabled) {
      cpuLoad = stats.getCpuLoad();
    }
    if (governorEnabled) {
      governor = stats.getGovernor();
    }
    if (coresEnabled) {
      coreCount = stats.getOnlineCpus().size();
    }
    if (tempEnabled) {
      cpuTemp = stats.getCpuTemp();
    }
    if (freqEnabled) {
      cpuFreqText = FormatUtils.formatFrequency(stats.getCurFreq(0));
      // Both frequency fields are filled together: formatted text from getCurFreq(0) and
      // freqPercent from getCurFreqPercent.
      freqPercent = stats.getCurFreqPercent();
    }
  }
}
