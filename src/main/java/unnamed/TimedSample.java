/*
 * Records a kind, a timestamp and a label, and can be copied through clone.
 */
package unnamed;

public class TimedSample implements Cloneable {
    public int kind = 0;
    public long timestamp = 0;
    public String label;

    @Override
    public Object clone() {
        TimedSample retObject = null;
        try {
            // super.clone already copies every field shallowly, so the label string is shared with
            // the original.
            retObject = (TimedSample) super.clone();
            retObject.kind = kind;
            retObject.timestamp = timestamp;
            retObject.label = label;
        } catch (CloneNotSupportedException ignored) {
            // cannot happen as base is Cloneable
            retObject = new TimedSample(kind, timestamp, label);
        }
        return retObject;
    }

    public TimedSample() {
    }

    public TimedSample(int kind, long timestamp, String label) {
        this.kind = kind;
        this.timestamp = timestamp;
        this.label = label;
    }
}
