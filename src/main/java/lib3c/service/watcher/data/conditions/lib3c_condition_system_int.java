/*
 * Integer conditions marked as relevant neither on battery nor on the current app.
 */
package lib3c.service.watcher.data.conditions;

@SuppressWarnings("WeakerAccess")
public abstract class lib3c_condition_system_int extends lib3c_condition_int
{
    @Override
    public boolean onBattery() {
        return false;
    }
}
