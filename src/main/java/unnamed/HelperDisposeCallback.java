/*
 * Singleton callback that disposes the PurchaseManager helper on any result, successful or not.
 */
package unnamed;

public final class HelperDisposeCallback implements PurchaseManager.ResultCallback {
    public static final HelperDisposeCallback INSTANCE = new HelperDisposeCallback();

    @Override
    public final void onResult(boolean success) {
        PurchaseManager.disposeHelper();
    }

    private HelperDisposeCallback() {
    }
}
