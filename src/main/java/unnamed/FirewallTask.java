package unnamed;

import android.content.Context;
import android.content.Intent;

import lib3c.service.firewall.lib3c_firewall_service;

/**
 * Handles one broadcast forwarded to the firewall service, then stops the service. When an app is
 * uninstalled, its uid leaves the firewall lists, so a later app given the same uid does not
 * inherit its rules.
 */
public class FirewallTask extends BackgroundThread {
	public final lib3c_firewall_service service;
	public final Context context;
	public final Intent intent;

	public FirewallTask(lib3c_firewall_service service, Context context, Intent intent) {
		this.service = service;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void runThread() {
		try {
			if (intent != null && Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
				int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
				if (uid != -1) {
					IptablesFirewall firewall = new IptablesFirewall(context);
					firewall.syncFromSystem();
					boolean changed = firewall.wifiUids.remove(Integer.valueOf(uid));
					changed |= firewall.apnUids.remove(Integer.valueOf(uid));
					if (changed) {
						firewall.applyRules();
						firewall.saveState();
					}
				}
			}
			// The receiver stays enabled only while the firewall holds rules
			lib3c_firewall_service.updateReceiverState(context, false);
		} finally {
			service.stopSelf();
		}
	}
}
