/*
 * Holds array resource ids as static int constants.
 */
package unnamed;

public final class ArrayResIds {
    public static final int event_descriptions = 2130903042;
    public static final int event_names = 2130903043;
    /**
     * These two are assigned in the static block, so they are not constant expressions and cannot
     * serve as switch case labels.
     */
    public static final int notif_shortcut_theme_entries;
    public static final int shortcut_theme_entries;

    static {
        notif_shortcut_theme_entries = 2130903047;
        shortcut_theme_entries = 2130903084;
    }
}
