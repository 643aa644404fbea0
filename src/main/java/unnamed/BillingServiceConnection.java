/*
 * Keeps the helper's service field in step with the binding: it is set on connect and cleared on
 * disconnect, where running also drops to false. A helper disposed of before the connection
 * arrives gets no service and no setup check.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection to the store's billing service. Once connected, BillingSupportTask checks what the
 * store supports and tells the setup listener.
 */
public class BillingServiceConnection implements ServiceConnection {
    public final BillingHelper helper;
    /**
     * Gets the setup result; BillingHelper.startSetup passes one that clears running on failure.
     */
    public final BillingHelper.SetupListener setupListener;

    public BillingServiceConnection(BillingHelper helper, BillingHelper.SetupListener setupListener) {
        this.helper = helper;
        this.setupListener = setupListener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (helper.disposed)
            return;
        helper.logDebug("Billing service connected.");
        helper.service = BillingService.asInterface(binder);
        new BillingSupportTask(this, helper.context.getPackageName()).execute();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        helper.logDebug("Billing service disconnected.");
        helper.service = null;
        helper.running = false;
    }
}
