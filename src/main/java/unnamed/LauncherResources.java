/*
 * Holds the numeric resource identifier of the launcher icon.
 */
package unnamed;

public final class LauncherResources {
    public static final int ic_launcher = 2131623936;
}
