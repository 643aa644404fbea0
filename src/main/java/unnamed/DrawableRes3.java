/*
 * Gathers the drawable ids for button styles, backgrounds and item icons as plain int constants,
 * with no state or methods. Each initializer names an R.drawable field, so a drawable that is
 * dropped or renamed breaks compilation here. Several entries repeat ids already copied elsewhere
 * (the drop shadows in DrawableIds, shortcut_zip in DrawableRes, widget_label_clear in four
 * classes), and those copies are equal ints.
 */
package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Drawable resource ids for button styles, backgrounds and item icons. Each constant copies the R
 * id of the same name; ids can change on any build, so never persist these ints.
 */
public final class DrawableRes3 {
    /**
     * backup, ic_backup and ic_backup_light are three distinct drawables, so changing one leaves
     * the other two alone.
     */
    public static final int backup = R.drawable.backup;
    /**
     * The buttons family has 14 constants. Plain, blue, green, orange and red each come with a
     * _light twin, which makes 10, and ics adds four: plain, light, engrave and light engrave.
     */
    public static final int buttons = R.drawable.buttons;
    public static final int buttons_blue = R.drawable.buttons_blue;
    public static final int buttons_blue_light = R.drawable.buttons_blue_light;
    public static final int buttons_green = R.drawable.buttons_green;
    public static final int buttons_green_light = R.drawable.buttons_green_light;
    public static final int buttons_ics = R.drawable.buttons_ics;
    public static final int buttons_ics_engrave = R.drawable.buttons_ics_engrave;
    public static final int buttons_ics_light = R.drawable.buttons_ics_light;
    public static final int buttons_ics_light_engrave = R.drawable.buttons_ics_light_engrave;
    public static final int buttons_light = R.drawable.buttons_light;
    public static final int buttons_orange = R.drawable.buttons_orange;
    public static final int buttons_orange_light = R.drawable.buttons_orange_light;
    public static final int buttons_red = R.drawable.buttons_red;
    public static final int buttons_red_light = R.drawable.buttons_red_light;
    public static final int clear = R.drawable.clear;
    public static final int collections_collection_zip = R.drawable.collections_collection_zip;
    public static final int collections_collection_zip_light = R.drawable.collections_collection_zip_light;
    /**
     * These eight drop shadow entries (four shapes, each dark and light) copy the same R ids as
     * DrawableIds.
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
    /**
     * holo_app, ic_action_chat, ic_action_edit, ic_action_full_screen, ic_action_share and
     * ic_trash each come in a base and light pair. The share pair pairs _black with _light.
     */
    public static final int holo_app = R.drawable.holo_app;
    public static final int holo_app_light = R.drawable.holo_app_light;
    public static final int ic_action_chat = R.drawable.ic_action_chat;
    public static final int ic_action_chat_light = R.drawable.ic_action_chat_light;
    public static final int ic_action_edit = R.drawable.ic_action_edit;
    public static final int ic_action_edit_light = R.drawable.ic_action_edit_light;
    public static final int ic_action_full_screen = R.drawable.ic_action_full_screen;
    public static final int ic_action_full_screen_light = R.drawable.ic_action_full_screen_light;
    public static final int ic_action_share_black = R.drawable.ic_action_share_black;
    public static final int ic_action_share_light = R.drawable.ic_action_share_light;
    public static final int ic_backup = R.drawable.ic_backup;
    public static final int ic_backup_light = R.drawable.ic_backup_light;
    public static final int ic_trash = R.drawable.ic_trash;
    public static final int ic_trash_light = R.drawable.ic_trash_light;
    public static final int icon = R.drawable.icon;
    /**
     * mark, move, restore and share stand alone, with no light twin in this class.
     */
    public static final int mark = R.drawable.mark;
    public static final int move = R.drawable.move;
    public static final int navigation_cancel = R.drawable.navigation_cancel;
    public static final int navigation_cancel_light = R.drawable.navigation_cancel_light;
    public static final int restore = R.drawable.restore;
    public static final int share = R.drawable.share;
    /**
     * shortcut_cleaner and shortcut_zip have no light variant, and shortcut_zip holds the same id
     * as its copy in DrawableRes.
     */
    public static final int shortcut_cleaner = R.drawable.shortcut_cleaner;
    public static final int shortcut_zip = R.drawable.shortcut_zip;
    public static final int sms = R.drawable.sms;
    public static final int widget_label_clear = R.drawable.widget_label_clear;
}
