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
    public int level;
    public int flags;
    public int pid;
    public int rank;
    public String owner;
    public String group;
    public int count;
    public String [] tags;
    public boolean hidden;
    public boolean persistent;
    public long sizeBytes;
    public long usedBytes;
    public long freeBytes;
    public long totalBytes;
    public int uid;
    public int priority;
    public int state;
    public long startTime;
    public long endTime;
    public long lastUpdate;
    public long lastAccess;
    public long rxBytes;
    public long txBytes;

    @NonNull
    @Override
    public String toString() {
        // Emits 26 fields joined by "|" in a fixed order, with booleans as "1"/"0" and null
        // strings as "null". Icon, rank and tags are left out. Example: name "a" and count 2 begin
        // "a|2|". A "|" inside any string shifts the fields after it for a reader that splits on
        // it.
        return new StringBuilder().append(name)
                .append("|").append(count)
                .append("|").append(path)
                .append("|").append(owner)
                .append("|").append(group)
                .append("|").append(label)
                .append("|").append(hidden ? "1" : "0")
                .append("|").append(persistent ? "1" : "0")
                .append("|").append(sizeBytes)
                .append("|").append(usedBytes)
                .append("|").append(freeBytes)
                .append("|").append(totalBytes)
                .append("|").append(pid)
                .append("|").append(uid)
                .append("|").append(priority)
                .append("|").append(state)
                .append("|").append(startTime)
                .append("|").append(endTime)
                .append("|").append(lastUpdate)
                .append("|").append(lastAccess)
                .append("|").append(rxBytes)
                .append("|").append(txBytes)
                .append("|").append(level)
                .append("|").append(flags)
                .append("|").append(selected ? "1" : "0")
                .append("|").append(enabled ? "1" : "0")
                .toString();
    }
}
