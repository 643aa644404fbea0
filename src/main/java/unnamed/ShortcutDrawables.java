package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Drawable resource ids of the shortcut screen. Each constant copies the R id of the same name;
 * ids can change on any build, so never persist these ints.
 */
public final class ShortcutDrawables {
    public static final int ic_action_edit = R.drawable.ic_action_edit;
    public static final int ic_action_edit_light = R.drawable.ic_action_edit_light;
}
