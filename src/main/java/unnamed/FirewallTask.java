package unnamed;

import android.content.Context;
import android.content.Intent;

import lib3c.service.firewall.lib3c_firewall_service;

/**
 * Handles one package broadcast forwarded to the firewall service, then stops the service: the
 * saved rules are applied again. When an app is uninstalled, its uid first leaves the firewall
 * lists, so a later app given the same uid does not inherit its rules.
 */
public class FirewallTask extends BackgroundThread {
	public final lib3c_firewall_service service;
	public final Context context;
	public final Intent intent;

	public FirewallTask(lib3c_firewall_service service, Context context, Intent intent) {
		// The thread starts in the superclass constructor, so its data goes in as the payload.
		super(new Object[] { service, context, intent });
		this.service = service;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void runThread() {
		lib3c_firewall_service service = (lib3c_firewall_service) ((Object[]) payload)[0];
		Context context = (Context) ((Object[]) payload)[1];
		Intent intent = (Intent) ((Object[]) payload)[2];
		try {
			IptablesFirewall firewall = new IptablesFirewall(context);
			firewall.reloadRules();
			boolean changed = false;
			if (intent != null && Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
				int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
				if (uid != -1) {
					changed = firewall.wifiUids.remove(Integer.valueOf(uid));
					changed |= firewall.apnUids.remove(Integer.valueOf(uid));
				}
			}
			// A firewall holding rules is applied again, and so is one that just lost its last rule
			if (changed || firewall.wifiUids.size() != 0 || firewall.apnUids.size() != 0) {
				firewall.applyRules();
				firewall.saveState();
			}
			// The receiver stays enabled only while the firewall holds rules
			lib3c_firewall_service.updateReceiverState(context, false);
		} finally {
			service.stopSelf();
		}
	}
}
