package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Preference key string ids of the firewall. Each constant copies the R id of the same name; ids
 * can change on any build, so never persist these ints.
 */
public final class FirewallKeys {
    public static final int PREFSKEY_FIREWALL_BOOT = R.string.PREFSKEY_FIREWALL_BOOT;
}
