package lib3c.service.watcher.data.conditions;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A base class for watcher conditions
 */
@SuppressWarnings("unused")
public abstract class lib3c_condition
{
    /**
     * Check if condition is true now
     * @return true if globally true
     */
    public abstract boolean isTrue();

    /**
     * Get condition type name display string
     *
     * @param context a context
     *
     * @return name in user language
     */
    @SuppressWarnings("WeakerAccess")
    public abstract String getName(Context context);

    /**
     * Get a condition string representation
     *
     * @param context a context
     *
     * @return a summary of this condition
     */
    @SuppressWarnings("WeakerAccess")
    public abstract String getSummary(Context context);

    /**
     * Check if condition is on battery
     * @return true if is relevant on battery
     */
    public abstract boolean onBattery();

    /**
     * Check if condition is on App
     * @return true if is relevant on current app
     */
    public abstract boolean onApp();

    /**
     * Load this item data from string
     * @param line the string
     */
    public abstract void fromData(String line);

    /**
     * Save this item as string
     * @return the string
     */
    public abstract String toData();

    /**
     * Create a condition from a data string
     *
     * @param line the data string
     * @return a condition
     */
    public static lib3c_condition fromString(String line) {
        if (line == null)
            return null;

        // Class names such as lib3c_condition_app contain underscores and the data part may too;
        // try each '_' from the last one back until a class can be created.
        int pos = line.length();
        lib3c_condition condition = null;
        while (condition == null) {
            pos = line.lastIndexOf('_', pos - 1);
            if (pos == -1)
                return null;
            try {
                // The class needs a public no-arg constructor; if no split yields one, null is
                // returned.
                Class<? extends lib3c_condition> type = (Class<? extends lib3c_condition>) Class.forName(line.substring(0, pos));
                condition = type.getConstructor().newInstance();
            } catch (Exception e) {
                condition = null;
            }
        }

        // Bad data is ignored and the condition keeps its default field values, e.g. 0 for an int
        // condition.
        try {
            condition.fromData(line.substring(pos + 1));
        } catch (Exception ignored) {
        }
        return condition;
    }

    /**
     * Inverse of fromString, e.g. an int condition holding 5 packs as its class name, then "_",
     * then "5".
     */
    @Override
    @NonNull
    public String toString()
    {
        // pack a condition into a string
        // classname_data
        return getClass().getName() + "_" + toData();
    }
}
