/*
 * Runs after an inventory query. It first consumes any of six fixed donation SKUs found in the
 * queried registry. Then, unless the query result is a failure, it publishes that registry as
 * PurchaseManager's SKU cache, notifies the callback and saves the owned SKUs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class DonationRestoreTask implements Runnable {
    public final InventoryRefreshTask refreshTask;
    public final BillingResult result;
    public final NameRegistry registry;

    public DonationRestoreTask(InventoryRefreshTask task, BillingResult result, NameRegistry registry) {
        this.refreshTask = task;
        this.result = result;
        this.registry = registry;
    }

    @Override
    public void run() {
        BillingHelper.QueryListener callback = refreshTask.callback;
        BillingResult result = this.result;
        NameRegistry skuDetails = this.registry;

        // The refresh task's callback has to be a PurchaseManager.ConsumeListener or this cast
        // throws; nothing further runs without its helper and a registry.
        PurchaseManager.ConsumeListener listener = (PurchaseManager.ConsumeListener) callback;
        if (listener.helper != null && skuDetails != null) {
            String [] skus = new String[] { "donate_05", "donate_1", "donate_2", "donate_5", "donate_10", "donate_20" };
            for (String sku : skus) {
                NamedEntry inDetails = skuDetails.entries.get(sku);
                if (inDetails != null) {
                    // A failed consume is swallowed, so the remaining SKUs are still tried.
                    try {
                        listener.helper.consume(inDetails, null);
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }
            if (!result.isFailure()) {
                // store skus queried
                List<String> originalIds = new ArrayList<>(skuDetails.entries.keySet());
                PurchaseManager.skuIds.clear();
                PurchaseManager.skuIds.addAll(originalIds);

                // restore skus in cache
                if (PurchaseManager.getOwnedSnapshot() != null) {
                    NameRegistry currentDetails = PurchaseManager.getOwnedSnapshot();
                    // Owned entries overwrite queried entries that share their key.
                    skuDetails.entries.putAll(currentDetails.entries);
                }
                PurchaseManager.skuCache = skuDetails;
                PurchaseManager.cacheValid = true;

                // notify callback
                if (PurchaseManager.getCallback() != null)
                    PurchaseManager.getCallback().onResult(true);

                // store owned skus
                PurchaseManager.saveOwnedSkus();
            }
        }
    }
}
