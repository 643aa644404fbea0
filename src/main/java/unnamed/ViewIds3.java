/*
 * Collects, as int constants in one class, the R.id values for the task manager screens. These
 * cover buttons, usage bars and texts, the process detail fields, the lists and pager strips, and
 * the menu items for opening, pausing, killing and sorting. Code refers to these fields instead of
 * R.id directly. Each value is read from R once, when the class is initialised. Names follow the R
 * names exactly, so finding a constant here means finding the R entry of the same name.
 */
package unnamed;

import ccc71.pmw2.pro.R;

/**
 * View and menu item ids of the task manager screens. Each constant copies the R id of the same
 * name; ids can change on any build, so never persist these ints.
 */
public final class ViewIds3 {
    public static final int button_exclude = R.id.button_exclude;
    public static final int button_kernel = R.id.button_kernel;
    public static final int button_sort = R.id.button_sort;
    public static final int button_system = R.id.button_system;
    public static final int cb_nice_permanent = R.id.cb_nice_permanent;
    public static final int configuration = R.id.configuration;
    public static final int cpu_bar = R.id.cpu_bar;
    public static final int cpu_freq = R.id.cpu_freq;
    public static final int cpu_freqs = R.id.cpu_freqs;
    public static final int cpu_usage = R.id.cpu_usage;
    public static final int cpu_usage_group = R.id.cpu_usage_group;
    /**
     * These ids with short generic names (img, kill, name, sort) are still separate R ids. Each
     * one differs from the process_icon, menu_kill, process_name and button_sort ids below,
     * because every name in R.id gets its own value.
     */
    public static final int img = R.id.img;
    public static final int int_bar = R.id.int_bar;
    public static final int internal_usage = R.id.internal_usage;
    public static final int kill = R.id.kill;
    public static final int main_header = R.id.main_header;
    public static final int mem_bar = R.id.mem_bar;
    public static final int mem_usage_group = R.id.mem_usage_group;
    public static final int memory_data = R.id.memory_data;
    public static final int memory_rss = R.id.memory_rss;
    public static final int memory_shared2 = R.id.memory_shared2;
    public static final int memory_total = R.id.memory_total;
    public static final int memory_usage = R.id.memory_usage;
    public static final int memory_virtual = R.id.memory_virtual;
    /**
     * The menu ids are matched against a chosen menu item's id, so each action needs its own R
     * entry and constant here.
     */
    public static final int menu_kill = R.id.menu_kill;
    public static final int menu_manage = R.id.menu_manage;
    public static final int menu_open = R.id.menu_open;
    public static final int menu_pause = R.id.menu_pause;
    public static final int menu_play = R.id.menu_play;
    /**
     * The nine sort choices each have a separate id; a new sort order needs both an R entry and a
     * constant added here.
     */
    public static final int menu_sort_cpu_consume = R.id.menu_sort_cpu_consume;
    public static final int menu_sort_cpu_percent = R.id.menu_sort_cpu_percent;
    public static final int menu_sort_cpu_time = R.id.menu_sort_cpu_time;
    public static final int menu_sort_memory = R.id.menu_sort_memory;
    public static final int menu_sort_name = R.id.menu_sort_name;
    public static final int menu_sort_network = R.id.menu_sort_network;
    public static final int menu_sort_start = R.id.menu_sort_start;
    public static final int menu_sort_total_cpu_time = R.id.menu_sort_total_cpu_time;
    public static final int menu_sort_total_network = R.id.menu_sort_total_network;
    public static final int name = R.id.name;
    public static final int package_content_receivers = R.id.package_content_receivers;
    public static final int package_content_services = R.id.package_content_services;
    public static final int package_list = R.id.package_list;
    /**
     * The top and bottom pager strips have separate ids, so code can look up either one
     * independently.
     */
    public static final int pager_title_strip = R.id.pager_title_strip;
    public static final int pager_title_strip_bottom = R.id.pager_title_strip_bottom;
    public static final int process_cpu_consumption = R.id.process_cpu_consumption;
    public static final int process_cpu_time = R.id.process_cpu_time;
    public static final int process_friendly_name = R.id.process_friendly_name;
    public static final int process_group = R.id.process_group;
    public static final int process_icon = R.id.process_icon;
    public static final int process_id = R.id.process_id;
    public static final int process_include_exclude = R.id.process_include_exclude;
    public static final int process_list = R.id.process_list;
    public static final int process_name = R.id.process_name;
    public static final int process_start_time = R.id.process_start_time;
    public static final int process_started_since = R.id.process_started_since;
    /**
     * This copies the same R entry as ViewIds2.progress_indicator, so the two constants are equal
     * and a view found through one is found through the other.
     */
    public static final int progress_indicator = R.id.progress_indicator;
    public static final int sd_usage = R.id.sd_usage;
    public static final int sd_usages = R.id.sd_usages;
    public static final int sort = R.id.sort;
    public static final int source_directory = R.id.source_directory;
    public static final int text_nothing = R.id.text_nothing;
    /**
     * The text_process_* and text_source_directory ids are distinct from the process_* and
     * source_directory ids above; a lookup must use the exact constant of the view it means.
     */
    public static final int text_process_group = R.id.text_process_group;
    public static final int text_process_id = R.id.text_process_id;
    public static final int text_process_start_time = R.id.text_process_start_time;
    public static final int text_source_directory = R.id.text_source_directory;
    public static final int text_view_cpu = R.id.text_view_cpu;
    public static final int text_view_cpu_freq = R.id.text_view_cpu_freq;
    public static final int text_view_internal = R.id.text_view_internal;
    public static final int text_view_memory = R.id.text_view_memory;
    public static final int text_view_sd = R.id.text_view_sd;
    public static final int tv_nice_high = R.id.tv_nice_high;
    public static final int tv_nice_low = R.id.tv_nice_low;
}
