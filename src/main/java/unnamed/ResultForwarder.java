package unnamed;

/**
 * Stores its request and result but does not use them.
 */
public final class ResultForwarder implements BillingCallbacks.BillingListener {

	private final PurchaseResult request;

	private final NamedEntry result;

	public ResultForwarder(PurchaseResult request, NamedEntry result) {
		this.request = request;
		this.result = result;
	}

	@Override
	public final void onResult(NamedEntry mode, PurchaseResult result) {
		// Every result, success or failure, only disposes the purchase helper.
		PurchaseManager.disposeHelper();
	}
}
