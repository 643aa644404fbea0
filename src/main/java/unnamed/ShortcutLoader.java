/*
 * Builds the shortcut picker for lib3c_shortcut_create. doInBackground loads the shortcuts and
 * picks either the full or the filtered list. It also sets the icon color, which onPostExecute
 * later needs to tint the edit button. onPostExecute then builds the layout, picks a theme index,
 * sets the title and content view, and fills the expandable list with an adapter that has every
 * group open. It also scrolls to the shortcut given in the intent. Click handling on the list and
 * the chooser goes to the activity.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import lib3c.ui.shortcuts.lib3c_shortcut_create;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_expandable_list_view;

public class ShortcutLoader extends TaskRunner<Void, Void, Void>
{
	public final lib3c_shortcut_create activity;
	public ItemSpec[] entries;

	public ShortcutLoader(lib3c_shortcut_create ctx) {
		super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		activity = ctx;
	}

    @Override
	public Void doInBackground(Void... p) {
		UiHelper.loadShortcuts(activity);

		if (lib3c_shortcut_create.showsAllShortcuts(activity)) {
			entries = lib3c_shortcut_create.getAllShortcuts(activity);
		}
		else {
			entries = lib3c_shortcut_create.getShortcuts(activity);
		}

		if (lib3c_shortcut_create.hasThemeChooser(activity)) {
			// With a theme chooser, the saved icon theme setting is used, falling back to the
			// default theme; otherwise the default is used directly.
			lib3c_shortcut_create.setIconColor(activity, Prefs.getSetting("shortcut.icon.theme", Prefs.getDefaultIconTheme()));
		}
		else {
			lib3c_shortcut_create.setIconColor(activity, Prefs.getDefaultIconTheme());
		}
        
        return null;
	}

    @Override
	public void onPostExecute(Void v)
	{
        Context applicationContext = activity.getApplicationContext();

    	LinearLayout layout=new LinearLayout(applicationContext);
    	layout.setOrientation(LinearLayout.VERTICAL);
		lib3c_shortcut_create.setListView(activity, new lib3c_expandable_list_view(applicationContext));
    	if (lib3c_shortcut_create.hasThemeChooser(activity)) {
				// Weight 1 lets the list take the remaining height above the chooser row.
				layout.addView(
					lib3c_shortcut_create.getListView(activity),
					new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT,
						1.0f
					)
				);
    	}
    	else {
			layout.addView(lib3c_shortcut_create.getListView(activity));
		}

    	LinearLayout hlayout = new LinearLayout(applicationContext);
    	hlayout.setOrientation(LinearLayout.HORIZONTAL);
    	layout.addView(hlayout);

    	// Theme chooser
    	if (lib3c_shortcut_create.hasThemeChooser(activity)) {
    		lib3c_drop_down theme_chooser = new lib3c_drop_down(applicationContext);
        	if (lib3c_shortcut_create.isNotificationShortcut(activity)) {
        		theme_chooser.setEntries(ArrayResIds.notif_shortcut_theme_entries);
        	}
        	else {
        		theme_chooser.setEntries(ArrayResIds.shortcut_theme_entries);
        	}
			// The chooser starts at entry 2, and the stored theme index is set to match.
			lib3c_shortcut_create.setThemeIndex(activity, 2);
			theme_chooser.setSelected(2);
			theme_chooser.setOnItemSelectedListener(activity);
			hlayout.addView(theme_chooser, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));

        	// add an edit button, hidden at first
			lib3c_shortcut_create.setEditButton(activity, new AppCompatImageView(applicationContext));
			lib3c_shortcut_create.getEditButton(activity).setImageDrawable(DrawableUtils.loadTintedDrawable(applicationContext, Prefs.isLightTheme() ? ShortcutDrawables.ic_action_edit_light : ShortcutDrawables.ic_action_edit, lib3c_shortcut_create.getIconColor(activity)));
			lib3c_shortcut_create.getEditButton(activity).setVisibility(View.GONE);
			lib3c_shortcut_create.getEditButton(activity).setOnClickListener(activity);
			hlayout.addView(lib3c_shortcut_create.getEditButton(activity), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    	}
    	else if (Prefs.hasGlobalTheme()) {
			// Without a chooser, the theme index comes from the preferences: 1 for a light global
			// theme, 0 for a dark one, 4 when a notification theme applies to a non-notification
			// shortcut, and 2 otherwise.
			lib3c_shortcut_create.setThemeIndex(activity, Prefs.isLightTheme() ? 1 : 0);
    	}

    	else if (!lib3c_shortcut_create.isNotificationShortcut(activity) && Prefs.hasNotificationTheme()) {
			lib3c_shortcut_create.setThemeIndex(activity, 4);
		}

    	else {
			lib3c_shortcut_create.setThemeIndex(activity, 2);
    	}

    	// Get title from intent extra, if any, else default
	    int title = activity.getIntent().getIntExtra("title", -1);
        // Only a positive resource id from the intent replaces the default title; the -1 default
        // falls through.
        if (title > 0) {
        	activity.setTitle(title);
        }
        else {
        	activity.setTitle(ShortcutStrings.text_select_shortcut);
        }
        
        activity.setContentView(layout);

        // set all groups as open
        int oldShortcut = activity.getIntent().getIntExtra("ccc71.shortcut.ID", -1);
        // Built after setContentView so the list is attached. The old shortcut id, -1 when absent,
        // lets the adapter mark the current choice; the theme index and icon color chosen above
        // style the entries.
        NavBarAdapter adapter = new NavBarAdapter(activity, entries, oldShortcut, !lib3c_shortcut_create.isCustomMode(activity), true, false, lib3c_shortcut_create.getThemeIndex(activity), lib3c_shortcut_create.getIconColor(activity));
        lib3c_shortcut_create.getListView(activity).setAdapter(adapter);
        int count = adapter.groups.length;
        for (int i = 0; i < count; i++) {
        	lib3c_shortcut_create.getListView(activity).expandGroup(i);
        }
        // Scrolls the list to the position of the previously chosen shortcut.
        lib3c_shortcut_create.getListView(activity).setSelection(lib3c_shortcut_create.getPositionOf(activity, oldShortcut));

		lib3c_shortcut_create.getListView(activity).setOnGroupClickListener(activity);
        lib3c_shortcut_create.getListView(activity).setOnChildClickListener(activity);
    }
}
