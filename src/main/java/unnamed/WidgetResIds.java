/*
 * Holds int literals for widget and settings resources, referenced by name elsewhere in place of
 * generated ids. Each value must match the current resource numbering.
 */
package unnamed;

public final class WidgetResIds {
	public static final int lib3c_searchable = 2131951647;
	public static final int provider_paths = 2131951648;
	public static final int widgets_header = 2131951649;
	public static final int at_hcs_support = 2131951625;
	public static final int at_hcs_theme = 2131951626;
	public static final int at_hcs_widgets = 2131951635;
	public static final int at_hcs_widgets_enable = 2131951636;
	public static final int at_hcs_widget_appearance = 2131951630;
	public static final int at_hcs_widget_appearance_colors = 2131951631;
	public static final int at_hcs_widget_graph = 2131951632;
	public static final int at_hcs_widget_single = 2131951633;
	public static final int at_hcs_widget_single_appearance = 2131951634;
	public static final int at_hcs_notification = 2131951622;
	public static final int at_hcs_general = 2131951617;
	public static final int at_hcs_general_colors = 2131951618;
	public static final int at_hcs_widget_1x1 = 2131951628;
	public static final int at_hcs_widget_2x1 = 2131951629;
	
	/**
	 * Second group, for the at_widget_*_info entries. Values do not ascend in declaration order:
	 * the single variant comes first but has a higher value than the rest of the group. Code must
	 * look them up by name rather than by offset.
	 */
	public static final int at_widget_single_data_info_1x1 = 2131951645;
	public static final int at_widget_data_info_1x1 = 2131951637;
	public static final int at_widget_data_info_2x1 = 2131951638;
	public static final int at_widget_graph_info_2x1 = 2131951639;
	public static final int at_widget_graph_info_3x1 = 2131951640;
	public static final int at_widget_graph_info_4x1 = 2131951641;
	public static final int at_widget_graph_info_4x2 = 2131951642;
	public static final int at_widget_graph_info_5x1 = 2131951643;
	public static final int at_widget_graph_info_5x2 = 2131951644;
}
