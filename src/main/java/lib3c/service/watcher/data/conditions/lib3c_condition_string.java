/*
 * Keeps a nullable string: null saves as an empty string and an empty string loads back as null,
 * so both round-trip.
 */
package lib3c.service.watcher.data.conditions;

@SuppressWarnings("unused")
public abstract class lib3c_condition_string extends lib3c_condition
{
    public String data = null;

    @Override
    public String toData() {
        if (data == null) return "";
        return data;
    }

    @Override
    public void fromData(String line) {
        if (line != null && line.length() == 0)
            data = null;
        else
            data = line;
    }
}
