package unnamed;

/**
 * Null object for AppInfo. It gives an empty product list, false for isDonationEnabled and null
 * from every key getter, so callers must check strings for null.
 */
public final class EmptyAppInfo implements AppInfo {
    @Override
    public String[] getProductIds() {
        return new String[0];
    }

    @Override
    public String getAdvancedThemingKey() {
        return null;
    }

    @Override
    public boolean isDonationEnabled() {
        return false;
    }

    @Override
    public String getBasicMonitoringKey() {
        return null;
    }

    @Override
    public String getShortcutKey() {
        return null;
    }

    @Override
    public String getNoneKey() {
        return null;
    }

    @Override
    public String getFullRecordingKey() {
        return null;
    }

    @Override
    public String getProWidgetsKey() {
        return null;
    }

    @Override
    public String getUnusedKey() {
        return null;
    }

    @Override
    public String getAutoKillKey() {
        return null;
    }
}
