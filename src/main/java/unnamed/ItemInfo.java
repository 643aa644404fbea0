package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Plain data holder whose fields are all public and unchecked, so callers keep them consistent.
 */
public class ItemInfo {
	public Drawable icon;
	public String label;
    public String name;
    public String path;
    public boolean enabled;
    public boolean selected;
    public int nice;
    public int oomAdj;
    public int virtualKb;
    public int pid;
    public String owner;
    public String group;
    public int uid;
    public String [] packages;
    public boolean hidden;
    public boolean persistent;
    public long startTime;
    public long cpuTime;
    public long cpuTimeDelta;
    public long memoryKb;
    public int sharedKb;
    public int dataKb;
    public int residentKb;
    public long netTotalBytes;
    public long netDeltaBytes;
    public long rxTotalBytes;
    public long txTotalBytes;
    public long rxDeltaBytes;
    public long txDeltaBytes;

    @NonNull
    @Override
    public String toString() {
        // Emits 26 fields joined by "|" in a fixed order, with booleans as "1"/"0" and null
        // strings as "null". Icon, pid and packages are left out. Example: name "a" and uid 2 begin
        // "a|2|". A "|" inside any string shifts the fields after it for a reader that splits on
        // it.
        return new StringBuilder().append(name)
                .append("|").append(uid)
                .append("|").append(path)
                .append("|").append(owner)
                .append("|").append(group)
                .append("|").append(label)
                .append("|").append(hidden ? "1" : "0")
                .append("|").append(persistent ? "1" : "0")
                .append("|").append(startTime)
                .append("|").append(cpuTime)
                .append("|").append(cpuTimeDelta)
                .append("|").append(memoryKb)
                .append("|").append(virtualKb)
                .append("|").append(sharedKb)
                .append("|").append(dataKb)
                .append("|").append(residentKb)
                .append("|").append(netTotalBytes)
                .append("|").append(netDeltaBytes)
                .append("|").append(rxTotalBytes)
                .append("|").append(txTotalBytes)
                .append("|").append(rxDeltaBytes)
                .append("|").append(txDeltaBytes)
                .append("|").append(nice)
                .append("|").append(oomAdj)
                .append("|").append(selected ? "1" : "0")
                .append("|").append(enabled ? "1" : "0")
                .toString();
    }
}
