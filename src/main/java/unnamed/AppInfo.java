package unnamed;

/**
 * The app's in-app products: their ids and, for each feature, the id of the product that unlocks
 * it. A key getter returns null when the feature needs no product.
 */
public interface AppInfo {
    /**
     * Ids of every product on sale.
     */
    String[] getProductIds();

    String getAdvancedThemingKey();

    /**
     * Whether donations are offered.
     */
    boolean isDonationEnabled();

    String getBasicMonitoringKey();

    String getShortcutKey();

    String getNoneKey();

    String getFullRecordingKey();

    String getProWidgetsKey();

    String getUnusedKey();

    String getAutoKillKey();
}
