/*
 * Holds public static final int resource ids of views and menu items, each set from the R.id field
 * of the same name when the class is first initialized. The class has no methods or state of its
 * own, and nothing in it changes these values after initialization.
 */
package unnamed;

import ccc71.pmw2.pro.R;

/**
 * View and menu item ids of the recorder, analyzer and colour picker. Each constant copies the R
 * id of the same name; ids can change on any build, so never persist these ints.
 */
public final class IdRes3 {
    /**
     * The constants are in alphabetical order of their names, not grouped by screen or menu, so
     * the order of the lines has no effect on any value.
     */
    public static final int b_explorer = R.id.b_explorer;
    public static final int b_settings = R.id.b_settings;
    public static final int b_start = R.id.b_start;
    public static final int button_cancel = R.id.button_cancel;
    public static final int button_ok = R.id.button_ok;
    public static final int color_gradient = R.id.color_gradient;
    public static final int color_wheel = R.id.color_wheel;
    public static final int comment = R.id.comment;
    public static final int h_running = R.id.h_running;
    public static final int interval = R.id.interval;
    public static final int live = R.id.live;
    public static final int lv_recordings = R.id.lv_recordings;
    public static final int mark_duration = R.id.mark_duration;
    public static final int menu_delete = R.id.menu_delete;
    public static final int menu_graph_cut = R.id.menu_graph_cut;
    /**
     * The five zoom constants are five separate ids, since every id name gets its own value, so
     * code has to compare against each one. Their ints need not rise with the x1 to x5 suffix.
     */
    public static final int menu_graph_zoom_x1 = R.id.menu_graph_zoom_x1;
    public static final int menu_graph_zoom_x2 = R.id.menu_graph_zoom_x2;
    public static final int menu_graph_zoom_x3 = R.id.menu_graph_zoom_x3;
    public static final int menu_graph_zoom_x4 = R.id.menu_graph_zoom_x4;
    public static final int menu_graph_zoom_x5 = R.id.menu_graph_zoom_x5;
    /**
     * Hide and show are separate ids for each of batt, mem, net and states, so this class gives
     * eight constants for those four names.
     */
    public static final int menu_hide_batt = R.id.menu_hide_batt;
    public static final int menu_hide_mem = R.id.menu_hide_mem;
    public static final int menu_hide_net = R.id.menu_hide_net;
    public static final int menu_hide_states = R.id.menu_hide_states;
    public static final int menu_load = R.id.menu_load;
    public static final int menu_load_next = R.id.menu_load_next;
    public static final int menu_load_previous = R.id.menu_load_previous;
    public static final int menu_process_hide = R.id.menu_process_hide;
    public static final int menu_process_manage = R.id.menu_process_manage;
    public static final int menu_process_memory = R.id.menu_process_memory;
    public static final int menu_process_net = R.id.menu_process_net;
    public static final int menu_process_open = R.id.menu_process_open;
    public static final int menu_process_percent = R.id.menu_process_percent;
    public static final int menu_process_reset = R.id.menu_process_reset;
    /**
     * These suffixes are sorted as text, not as numbers: _001, _005, _010, _050, _1, _10, _100,
     * _20, _5, _500, so _100 sits before _20. The suffix only names the id, and the int carries no
     * percentage.
     */
    public static final int menu_process_set_percent_001 = R.id.menu_process_set_percent_001;
    public static final int menu_process_set_percent_005 = R.id.menu_process_set_percent_005;
    public static final int menu_process_set_percent_010 = R.id.menu_process_set_percent_010;
    public static final int menu_process_set_percent_050 = R.id.menu_process_set_percent_050;
    public static final int menu_process_set_percent_1 = R.id.menu_process_set_percent_1;
    public static final int menu_process_set_percent_10 = R.id.menu_process_set_percent_10;
    public static final int menu_process_set_percent_100 = R.id.menu_process_set_percent_100;
    public static final int menu_process_set_percent_20 = R.id.menu_process_set_percent_20;
    public static final int menu_process_set_percent_5 = R.id.menu_process_set_percent_5;
    public static final int menu_process_set_percent_500 = R.id.menu_process_set_percent_500;
    public static final int menu_process_show_hidden = R.id.menu_process_show_hidden;
    public static final int menu_process_time = R.id.menu_process_time;
    public static final int menu_record_comment = R.id.menu_record_comment;
    public static final int menu_record_delete = R.id.menu_record_delete;
    public static final int menu_record_delete_all = R.id.menu_record_delete_all;
    /**
     * Sorted as text too, so _14_days comes before _1_day and _28_days before _2_days. Each
     * constant is still just the id of its own item.
     */
    public static final int menu_record_delete_past_14_days = R.id.menu_record_delete_past_14_days;
    public static final int menu_record_delete_past_1_day = R.id.menu_record_delete_past_1_day;
    public static final int menu_record_delete_past_28_days = R.id.menu_record_delete_past_28_days;
    public static final int menu_record_delete_past_2_days = R.id.menu_record_delete_past_2_days;
    public static final int menu_record_delete_past_7_days = R.id.menu_record_delete_past_7_days;
    public static final int menu_reload = R.id.menu_reload;
    public static final int menu_share = R.id.menu_share;
    public static final int menu_show_batt = R.id.menu_show_batt;
    public static final int menu_show_mem = R.id.menu_show_mem;
    public static final int menu_show_net = R.id.menu_show_net;
    public static final int menu_show_states = R.id.menu_show_states;
    public static final int no_recording = R.id.no_recording;
    /**
     * The graph constants are view ids, not layout ids. Passing one where a layout resource is
     * expected compiles, because both are plain ints.
     */
    public static final int pmw_batterygraph = R.id.pmw_batterygraph;
    public static final int pmw_graph = R.id.pmw_graph;
    public static final int pmw_graph_mem = R.id.pmw_graph_mem;
    public static final int pmw_graph_net = R.id.pmw_graph_net;
    public static final int pmw_graphic_length = R.id.pmw_graphic_length;
    public static final int pmw_state_graph = R.id.pmw_state_graph;
    public static final int progress_indicator = R.id.progress_indicator;
    /**
     * A constant added here must also exist as R.id.start_time style entry in the resources, or
     * the class will not compile, since each value is read straight from R.id.
     */
    public static final int start_time = R.id.start_time;
}
