/*
 * Parses and writes a record as pipe-separated text. parse reads type, flags, label, value, key
 * and timestamp from the part before the first colon, ignores any fields past six, and stores the
 * part after the colon in extra. For example, "3|0|a|b|c|99:x" gives type 3, timestamp 99 and
 * extra "x".
 */
package unnamed;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class SerializedRecord {

    public long timestamp;
    public int type;
    public int flags;
    public String label;
    public String value;
    public String key;
    public String extra;

    public static SerializedRecord parse(final String val) {
        String slot = val;
        String backupType = "";
        final int index = slot.indexOf(':');
        if (-1 != index) {
            slot = val.substring(0, index);
            if (index < val.length()) {
                backupType = val.substring(index + 1);
            }
        }
        final String[] data = TextUtils.split(slot, Pattern.quote("|"));
        if (data.length < 6) throw new IllegalArgumentException("Wrong number of fields.");
        final SerializedRecord record = new SerializedRecord();
        record.extra = backupType;
        record.type = Integer.parseInt(data[0]);
        record.flags = Integer.parseInt(data[1]);
        record.label = data[2];
        record.value = data[3];
        record.key = data[4];
        record.timestamp = Long.parseLong(data[5]);
        return record;
    }

    @Override
    public String toString() {
        // extra is not written, so parsing this text restores every field except extra, which
        // comes back empty. label, value and key must contain no '|' or ':' to survive the round
        // trip.
        return TextUtils.join("|", new Object[]{
                this.type,
                this.flags,
                this.label,
                this.value,
                this.key,
                this.timestamp});
    }
}
