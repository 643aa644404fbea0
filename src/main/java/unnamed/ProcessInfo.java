/*
 * Holds one process or group series for the graphs, with its usage histories, and classifies
 * series keys by range: at most -256 except -260 is a group, while -255 to -128 plus -260 is
 * special.
 */
package unnamed;

import java.util.ArrayList;

public class ProcessInfo {

    public String name;
    public int userId;
    public int color;
    public int cpuUsage;
    public int memoryUsage;
    public ArrayList<Integer> usedHistory = new ArrayList<>();
    public ArrayList<Integer> freeHistory = new ArrayList<>();
    public int pid;
    public ArrayList<Integer> pidHistory = new ArrayList<>();
    public ProcessInfo() {
        color = AppSettings.getThemeColor();
    }

    public static boolean isGroupKey(int key) {
        return (key <= -256 && key != -260);
    }

    public static boolean isSpecialGroupKey(int key) {
        return (key <= -128 && key > -256) || key == -260;
    }
}
