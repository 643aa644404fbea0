package unnamed;

/*
 * Simple callback to have a boolean result
 */
public interface BooleanCallback {
    /**
     * Receives the boolean outcome of an operation.
     */
    void onResult(boolean result);
}
