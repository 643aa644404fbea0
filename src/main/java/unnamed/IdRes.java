package unnamed;

import ccc71.pmw2.pro.R;

/**
 * View and menu item ids of the browse, favourites and widget screens. Each constant copies the R
 * id of the same name; ids can change on any build, so never persist these ints.
 */
public final class IdRes {
    public static final int button_favs = R.id.button_favs;
    public static final int button_net = R.id.button_net;
    public static final int dd_sds = R.id.dd_sds;
    public static final int edit_domain = R.id.edit_domain;
    public static final int edit_name = R.id.edit_name;
    public static final int edit_password = R.id.edit_password;
    public static final int edit_path = R.id.edit_path;
    public static final int edit_server = R.id.edit_server;
    public static final int edit_user = R.id.edit_user;
    public static final int gv_list = R.id.gv_list;
    public static final int menu_download = R.id.menu_download;
    public static final int menu_new = R.id.menu_new;
    public static final int progress_indicator = R.id.progress_indicator;
}
