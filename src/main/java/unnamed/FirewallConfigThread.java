/*
 * Runs on a background thread to persist permission changes made in a PermissionBlockFragment:
 * changed app rules are written to config. Internet changes save and reload firewall settings,
 * apply them when the boot setting is 2, and update the service's receiver state. Each part clears
 * its change flag once done, so a rerun with nothing changed does no work.
 */
package unnamed;

import android.content.Context;

import lib3c.service.firewall.lib3c_firewall_service;

public class FirewallConfigThread extends BackgroundThread {
	public final PermissionBlockFragment owner;
	
	public FirewallConfigThread(PermissionBlockFragment owner) {
		// The thread starts in the superclass constructor, so the owner goes in as the payload.
		super(owner);
		this.owner = owner;
	}
	
	@Override
	public void runThread() {
		// Reads payload, which is set before the thread starts, rather than the owner field.
		PermissionBlockFragment owner = (PermissionBlockFragment) payload;
		if (PermissionBlockFragment.getBlockedApps(owner) != null &&
			PermissionBlockFragment.isOtherPermissionChanged(owner)) {
			PermissionBlockFragment.getBlockedApps(owner).writeConfig();
			PermissionBlockFragment.setOtherPermissionChanged(owner, false);
		}
		if (PermissionBlockFragment.getSettings(owner) != null &&
				PermissionBlockFragment.isInternetPermissionChanged(owner)) {
			PermissionBlockFragment.getSettings(owner).saveState();
			PermissionBlockFragment.getSettings(owner).reloadRules();
			Context context = owner.ensureAppContext();
			// The stored string must parse as an integer; any other text throws
			// NumberFormatException out of the thread body.
			if (Integer.parseInt(Prefs.getPreferences().getString(context.getResources().getString(FirewallKeys.PREFSKEY_FIREWALL_BOOT), "0")) == 2) {
				if (PermissionBlockFragment.getSettings(owner) != null)
					PermissionBlockFragment.getSettings(owner).applyRules();
			}
			lib3c_firewall_service.updateReceiverState(owner.ensureAppContext(), false);
			PermissionBlockFragment.setInternetPermissionChanged(owner, false);
		}
	}
}
