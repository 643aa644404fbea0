/*
 * Passes a ConsumeTask's outcome to the owner's listener when run.
 */
package unnamed;

import java.util.List;

public class ResultDispatchTask implements Runnable {
    public final ConsumeTask owner;
    public final List results;

    public ResultDispatchTask(final ConsumeTask owner, final List results) {
        this.owner = owner;
        this.results = results;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // Only the first sku and the first result are sent, so an empty list here throws.
        owner.listener.onResult(
                (NamedEntry) owner.skus.get(0),
                (BillingResult)results.get(0)
        );
    }
}
