package unnamed;

import ccc71.pmw2.pro.R;

/**
 * Layout resource ids of the task manager screens. Each constant copies the R id of the same name;
 * ids can change on any build, so never persist these ints.
 */
public final class LayoutIds3 {
    public static final int at_auto_kill_config = R.layout.at_auto_kill_config;
    public static final int at_monitor = R.layout.at_monitor;
    public static final int at_monitor_item = R.layout.at_monitor_item;
    public static final int at_nothing = R.layout.at_nothing;
    public static final int at_process_details = R.layout.at_process_details;
    public static final int at_process_receivers = R.layout.at_process_receivers;
    public static final int at_process_services = R.layout.at_process_services;
    public static final int at_process_tabs = R.layout.at_process_tabs;
}
