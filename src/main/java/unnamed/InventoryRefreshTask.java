/*
 * Queries the billing inventory when run and turns any failure into a BillingResult. It then posts
 * a DonationRestoreTask with the result and inventory to the given handler, unless the service is
 * disposed or there is no callback. endAsyncOperation is called on every path after the query.
 */
package unnamed;

import android.os.Handler;

import java.util.List;

public class InventoryRefreshTask implements Runnable {

	public final BillingHelper service;
	public final boolean forceRefresh;
	public final List requestItems;
	public final BillingHelper.QueryListener callback;
	public final Handler handler;

	public InventoryRefreshTask(BillingHelper service, boolean forceRefresh, List items, BillingHelper.QueryListener callback, Handler handler) {
		this.service = service;
		this.forceRefresh = forceRefresh;
		requestItems = items;
		this.callback = callback;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Starts as success code 0. A CodedException supplies its own result, and any other
		// exception becomes code -1 with its message; in both cases inv stays null.
		BillingResult result = new BillingResult(0, "Inventory refresh successful.");
		NameRegistry inv = null;
		try {
			inv = service.queryInventory(forceRefresh, requestItems);
		} catch (CodedException ex) {
			result = ex.error;
		} catch (Exception ex) {
			result = new BillingResult(-1, ex.getMessage());
		}
		service.endAsyncOperation();
		if (!service.disposed && callback != null) {
			handler.post(new DonationRestoreTask(this, result, inv));
		}
	}
}
