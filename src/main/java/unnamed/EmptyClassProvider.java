/*
 * ClassBinding that binds nothing: both getters return null and both setters ignore the activity
 * passed in.
 */
package unnamed;

public final class EmptyClassProvider implements ClassBinding {
    @Override
    public Class<?> getPrimaryClass() {
        return null;
    }

    @Override
    public void setPrimaryClass(BaseActivity3 activity) {
    }

    @Override
    public Class<?> getSecondaryClass() {
        return null;
    }

    @Override
    public void setSecondaryClass(BaseActivity3 activity) {
    }
}
