/*
 * Billing listener holding a request and an entry; whatever mode and result arrive, its callback
 * only disposes the purchase helper.
 */
package unnamed;

public final class ResultForwarder implements BillingHelper.BillingListener {

	private final BillingResult request;

	private final NamedEntry result;

	public ResultForwarder(BillingResult request, NamedEntry result) {
		this.request = request;
		this.result = result;
	}

	@Override
	public final void onResult(NamedEntry mode, BillingResult result) {
		PurchaseManager.disposeHelper();
	}
}
