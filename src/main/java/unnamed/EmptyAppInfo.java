package unnamed;

/**
 * Null object for AppInfo. It gives an empty permissions array, false for isSystemApp and null
 * from every string getter, so callers must check strings for null.
 */
public final class EmptyAppInfo implements AppInfo {
    @Override
    public String[] getPermissions() {
        return new String[0];
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public boolean isSystemApp() {
        return false;
    }

    @Override
    public String getSourceDir() {
        return null;
    }

    @Override
    public String getDataDir() {
        return null;
    }

    @Override
    public String getProcessName() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getCategory() {
        return null;
    }

    @Override
    public String getIntentAction() {
        return null;
    }

    @Override
    public String getUpdateUrl() {
        return null;
    }
}
