/*
 * Background task started for the boot receiver. doInBackground asks the boot service handler
 * whether boot actions are active and disables the receiver when they are not. The result is
 * stored in enabled, which onPostExecute reads to decide whether to start lib3c_boot_service.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import lib3c.service.boot.lib3c_boot_receiver;
import lib3c.service.boot.lib3c_boot_service;

@SuppressLint("StaticFieldLeak")
@SuppressWarnings("FieldCanBeLocal")
public class BootServiceTask extends TaskRunner<Void, Void, Void> {
    public final lib3c_boot_receiver receiver;
    public final Context context;
    public final Intent intent;
    public boolean enabled;
    
    public BootServiceTask(lib3c_boot_receiver receiver, Context context, Intent intent) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
    }
    
    @Override
    public Void doInBackground(Void... params) {
        enabled = lib3c_boot_service.createHandler().isActive(context);
        if (!enabled) receiver.disableReceiver(context);
        return null;
    }
    
    @Override
    public void onPostExecute(Void result) {
        if (enabled) {
            // Retargets the received intent at the boot service, so its action and extras travel
            // with the start request.
            intent.setClass(context, lib3c_boot_service.class);
            AppUtils.startServiceSafely(context, intent);
        }
    }
}
