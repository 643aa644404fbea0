/*
 * Integer conditions marked as relevant on battery; subclasses supply the rest.
 */
package lib3c.service.watcher.data.conditions;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class lib3c_condition_battery_int extends lib3c_condition_int
{
    @Override
    public boolean onBattery() {
        return true;
    }
}
