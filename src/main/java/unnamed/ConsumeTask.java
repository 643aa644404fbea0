/*
 * Consumes each SKU in list order through BillingHelper and collects one BillingResult per SKU,
 * success or failure. It then ends the helper's async operation. The results go to the listener
 * through the handler, but only while the helper is not disposed and a listener exists.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConsumeTask implements Runnable {
    public final Handler handler;
    public final BillingHelper owner;
    public final List skus;
    public final BillingHelper.BillingListener listener;

    public ConsumeTask(BillingHelper owner, List skus, BillingHelper.BillingListener listener, Handler handler) {
        this.owner = owner;
        this.skus = skus;
        this.listener = listener;
        this.handler = handler;

    }

    public void run() {
        final List results = new ArrayList();
        Iterator skuIter = skus.iterator();
        while (skuIter.hasNext()) {
            NamedEntry sku = (NamedEntry) skuIter.next();
            try {
                // A CodedException contributes its own result, and any other exception becomes
                // code 6 with the SKU key. A failure therefore never stops the remaining SKUs from
                // being tried.
                BillingHelper.consume(owner, sku);
                results.add(new BillingResult(0, "Successful consume of sku " +
                    sku.key));
            } catch (CodedException e) {
                results.add(e.error);
            } catch (Exception e) {
                results.add(new BillingResult(6, "Failed to consume of sku " +
                    sku.key));
            }
        }
        // Reached even when every consume failed, since all exceptions are caught inside the loop.
        owner.endAsyncOperation();
        if (!owner.disposed && (listener != null)) {
            handler.post(new ResultDispatchTask(this, results));
        }
    }
}
