/*
 * Exposes a set of drawable resource ids as named int constants. Each field holds the R.drawable
 * entry of the same name from the ccc71.pmw2.pro package, so other code can pick icons through
 * these fields. Every initializer names an R field, so removing or renaming one of those drawables
 * makes this class fail to compile.
 */
package unnamed;

import ccc71.pmw2.pro.R;

public final class DrawableIds4 {
	/**
	 * Names match their R.drawable names one to one, so a search for either name also finds the
	 * other.
	 */
	public static final int apk                                  = R.drawable.apk;
	public static final int audio                                = R.drawable.audio;
	public static final int camera                               = R.drawable.camera;
	public static final int collections_collection               = R.drawable.collections_collection;
	/**
	 * Entries ending in _light are separate drawables from their base names. This class lists
	 * both, and callers choose which one to use.
	 */
	public static final int collections_collection_light         = R.drawable.collections_collection_light;
	public static final int collections_collection_zip           = R.drawable.collections_collection_zip;
	public static final int collections_collection_zip_light     = R.drawable.collections_collection_zip_light;
	public static final int content_paste                        = R.drawable.content_paste;
	public static final int content_paste_light                  = R.drawable.content_paste_light;
	public static final int details                              = R.drawable.details;
	public static final int file                                 = R.drawable.file;
	public static final int ic_action_camera                     = R.drawable.ic_action_camera;
	public static final int ic_action_camera_light               = R.drawable.ic_action_camera_light;
	public static final int ic_action_video                      = R.drawable.ic_action_video;
	public static final int ic_action_video_light                = R.drawable.ic_action_video_light;
	public static final int ic_action_volume_on                  = R.drawable.ic_action_volume_on;
	public static final int ic_action_volume_on_light            = R.drawable.ic_action_volume_on_light;
	/**
	 * The notification_ and notify_panel_ entries are plain ids like the rest. Nothing here ties
	 * them to a particular view.
	 */
	public static final int notification_action_background       = R.drawable.notification_action_background;
	public static final int notification_bg                      = R.drawable.notification_bg;
	public static final int notification_bg_low                  = R.drawable.notification_bg_low;
	public static final int notification_bg_low_normal           = R.drawable.notification_bg_low_normal;
	public static final int notification_bg_low_pressed          = R.drawable.notification_bg_low_pressed;
	public static final int notification_bg_normal               = R.drawable.notification_bg_normal;
	public static final int notification_bg_normal_pressed       = R.drawable.notification_bg_normal_pressed;
	public static final int notification_icon_background         = R.drawable.notification_icon_background;
	public static final int notification_template_icon_bg        = R.drawable.notification_template_icon_bg;
	public static final int notification_template_icon_low_bg    = R.drawable.notification_template_icon_low_bg;
	public static final int notification_tile_bg                 = R.drawable.notification_tile_bg;
	public static final int notify_panel_notification_icon_bg    = R.drawable.notify_panel_notification_icon_bg;
	public static final int shortcut_zip                         = R.drawable.shortcut_zip;
	public static final int up_folder                            = R.drawable.up_folder;
	public static final int video                                = R.drawable.video;
}
