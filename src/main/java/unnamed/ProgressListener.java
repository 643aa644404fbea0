package unnamed;

/**
 * Result listener that can also receive data; isAllowed is true unless a subclass overrides it.
 */
public abstract class ProgressListener extends ResultListener {
    public boolean isAllowed() {
        return true;
    }

    public abstract void onResult(boolean result, Object[] data);

    /**
     * A plain result carries no data.
     */
    @Override
    public void onResult(boolean result) {
        onResult(result, null);
    }

    /**
     * Called once the work is over, after its last result.
     */
    public void onFinished(boolean success) {
    }

}
