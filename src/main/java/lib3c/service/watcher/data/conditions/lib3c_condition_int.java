/*
 * Saves an integer as decimal text; non-numeric input makes fromData throw NumberFormatException
 * and leaves data unchanged.
 */
package lib3c.service.watcher.data.conditions;

@SuppressWarnings("WeakerAccess")
public abstract class lib3c_condition_int extends lib3c_condition
{
    public int data = 0;

    @Override
    public String toData() {
        return String.valueOf(data);
    }

    @Override
    public void fromData(String line) {
        data = Integer.parseInt(line);
    }

    @Override
    public boolean onApp() {
        return false;
    }
}
