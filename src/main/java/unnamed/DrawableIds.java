/*
 * Holds int copies of the drawable ids that the shared widgets and dialogs use, and nothing else:
 * the class has no state and no methods. Because each initializer names an R.drawable field,
 * renaming or removing one of those drawables stops this class from compiling rather than failing
 * when the app runs. The same R ids are copied into several sibling classes, so equal names give
 * equal ints whichever class a caller reads them from.
 */
package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Drawable resource ids used by the shared widgets and dialogs. Each constant copies the R id of
 * the same name; ids can change on any build, so never persist these ints.
 */
public final class DrawableIds {
    /**
     * Many entries here come in pairs that differ only by a _dark or _light suffix, so adding,
     * renaming or removing one half of a pair leaves the other half without its counterpart.
     */
    public static final int at_dialog_background_dark = R.drawable.at_dialog_background_dark;
    public static final int at_dialog_background_light = R.drawable.at_dialog_background_light;
    public static final int check_active = R.drawable.check_active;
    public static final int content_undo = R.drawable.content_undo;
    public static final int content_undo_light = R.drawable.content_undo_light;
    public static final int cpu = R.drawable.cpu;
    public static final int cpu_freq = R.drawable.cpu_freq;
    /**
     * The drop shadow set has four shapes (plain, parent, child and childs), each with a dark and
     * a light entry, which makes eight constants in all; DrawableRes3 copies the same eight R ids.
     */
    public static final int drop_shadow_child_dark = R.drawable.drop_shadow_child_dark;
    public static final int drop_shadow_child_light = R.drawable.drop_shadow_child_light;
    public static final int drop_shadow_childs_dark = R.drawable.drop_shadow_childs_dark;
    public static final int drop_shadow_childs_light = R.drawable.drop_shadow_childs_light;
    public static final int drop_shadow_dark = R.drawable.drop_shadow_dark;
    public static final int drop_shadow_light = R.drawable.drop_shadow_light;
    public static final int drop_shadow_parent_dark = R.drawable.drop_shadow_parent_dark;
    public static final int drop_shadow_parent_light = R.drawable.drop_shadow_parent_light;
    public static final int empty = R.drawable.empty;
    public static final int exclude_active = R.drawable.exclude_active;
    public static final int holo_minus = R.drawable.holo_minus;
    public static final int holo_minus_light = R.drawable.holo_minus_light;
    public static final int holo_plus = R.drawable.holo_plus;
    public static final int holo_plus_light = R.drawable.holo_plus_light;
    public static final int ic_action_accept = R.drawable.ic_action_accept;
    public static final int ic_action_accept_light = R.drawable.ic_action_accept_light;
    public static final int ic_action_settings = R.drawable.ic_action_settings;
    public static final int ic_action_settings_light = R.drawable.ic_action_settings_light;
    public static final int ic_selector_collapsed = R.drawable.ic_selector_collapsed;
    public static final int ic_selector_collapsed_light = R.drawable.ic_selector_collapsed_light;
    public static final int ic_selector_expanded = R.drawable.ic_selector_expanded;
    public static final int ic_selector_expanded_light = R.drawable.ic_selector_expanded_light;
    /**
     * icon and icon64 are separate drawables with different ids. DrawableRes3 copies icon and
     * Drawables copies icon64 from the same R fields, so the ints match across those classes.
     */
    public static final int icon = R.drawable.icon;
    public static final int icon64 = R.drawable.icon64;
    public static final int navigation_cancel = R.drawable.navigation_cancel;
    public static final int navigation_cancel_light = R.drawable.navigation_cancel_light;
    public static final int navigation_collapse = R.drawable.navigation_collapse;
    public static final int navigation_collapse_light = R.drawable.navigation_collapse_light;
    public static final int navigation_expand = R.drawable.navigation_expand;
    public static final int navigation_expand_light = R.drawable.navigation_expand_light;
    public static final int settings = R.drawable.settings;
    public static final int share = R.drawable.share;
    public static final int thermo1 = R.drawable.thermo1;
    /**
     * widget_label_clear is also copied in DrawableIds2, DrawableIds5 and DrawableRes3, so all
     * four constants hold the same int and can be compared with each other.
     */
    public static final int widget_label_clear = R.drawable.widget_label_clear;
}
