/*
 * Abstract BooleanCallback whose subclasses must implement onResult.
 */
package unnamed;

public abstract class ResultListener implements BooleanCallback {
    @Override
    public abstract void onResult(boolean result);
}
