/*
 * Builds a detail section for one package inside a TableLayout: a divider, a title row, and one
 * row per distinct action that the manifest reader lists under that package's class name. Each
 * action row shows an info icon and the last dotted part of the action, and carries the action's
 * index in event_names as its id. A tap shows the matching entry of event_descriptions, or a
 * snackbar when the action is not in the list. onDestroy releases the process list made in
 * onCreate, and check box changes hand off to a FavoriteToggleTask.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

import lib3c.app.task_manager.activities.task_viewer;
import lib3c.ui.widgets.lib3c_check_box;
import lib3c.ui.widgets.lib3c_text_view;

@SuppressLint("InlinedApi")
public class PackageDetailsFragment extends AppListFragment2 implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Shared by every text view and by the title row, and given margins and a two-column span in
	 * onCreate, so changing it changes all rows.
	 */
	public TableRow.LayoutParams textParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	public TableRow.LayoutParams iconParams;
	public TableRow.LayoutParams checkParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	
	public int rowBackgroundColor = Color.BLACK;
	public String packageId;
	public String packageName;
	public ProcessList processList;
	public boolean lightTheme;
	public String[] eventNames;
	public String[] eventDescriptions;
	public ApkManifestReader manifestReader;
    public int fontSize;
	public int textColor;
	
	/**
	 * Call this only after onCreate, which sets eventNames, iconParams and the theme fields. task,
	 * packageName and manifestReader must not be null.
	 */
	public void addPackageContent(final ItemInfo task, TableLayout table, ApkManifestReader manifestReader, String packageName) {
		if (table == null) {
			Log.e("3c.app.tm", "Cannot add package content to null table layout");
			return;
		}
		String showPackage;
		// Drops the owner prefix: owner "com.a" and package "com.a.svc.Sync" show as "svc.Sync"; a
		// package equal to the owner stays whole.
		if (packageName.startsWith(task.owner+".")) {
			showPackage = packageName.substring(task.owner.length()+1);
		}
		else showPackage = packageName;
		
		Context context = ensureAppContext();
		// Divider
		View divider = new View(context);
		ShapeDrawable dr = new ShapeDrawable(new RectShape());
		dr.getPaint().setColor(Prefs.getSeparatorColor());
		DrawableUtils.setBackgroundCompat(divider, dr);
		LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		divider.setLayoutParams(divParams);
		table.addView(divider);
		// Add title row
		TableRow detailRow = new TableRow(context);

		lib3c_text_view detailText = new lib3c_text_view(context);
		detailText.setText(showPackage);
		detailText.setGravity(Gravity.CENTER_VERTICAL);
		detailText.setTextSize(Prefs.getTextSize()-2);
		detailRow.addView(detailText, textParams);
		detailRow.setPadding(5, 5, 5, 5);

		CheckBox check = new lib3c_check_box(context);
		detailRow.addView(check, new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.MATCH_PARENT, 
				1));
		// Checked means the package's components are not disabled.
		if (FileUtilsHelper.areComponentsDisabled(context, task.owner, packageName))
			check.setChecked(false);
		else
			check.setChecked(true);
		check.setEnabled(CommandSession.rootAvailable && !task.owner.startsWith("ccc71."));
		// onCheckedChanged reads the owner from slot 1 and the package from slot 2 of this tag.
		check.setTag(new Object[] { check, task.owner, packageName });
		check.setOnCheckedChangeListener(this);
		// Overrides the enabled state just set, so the box is always disabled and hidden, while
		// its state, tag and listener stay in place.
		check.setEnabled(false);
		check.setVisibility(View.GONE);
		table.addView(detailRow, textParams);

		// Add one row per entry listed for this package
		ArrayList<String> alreadyThere = new ArrayList<String>();
		int rowNum = 0;
		int size = manifestReader.manifests.size();
		for (int ii = 0; ii < size; ii++) {
			ApkManifestReader.ManifestInfo info = manifestReader.manifests.get(ii);
			if (info == null || info.className == null)
				continue;
			if (info.className.equals(packageName)) {
				int size1 = info.actions.size();
				for (int jj=0; jj<size1; jj++) {
					final String permission = info.actions.get(jj);
					// An action repeated across manifest entries, or within one, gets a single
					// row.
					if (alreadyThere.contains(permission)) 
						continue;
					alreadyThere.add(permission);
					// find event id from event name string array
					int eventId = -1;
					// eventId stays -1 when the action is not in event_names, which onClick treats
					// as the custom case.
					for (int kk=0, length=eventNames.length; kk<length; kk++)
						if (eventNames[kk].equals(permission)) {
							eventId = kk;
							break;
						}
					// here we are, a permission we'll need to add an entry in the UI
					TableRow permRow = new TableRow(context);
					// Rows 0, 2, 4 and so on get the alternate color; the others keep the default
					// background.
					if ((rowNum++) % 2 == 0)
						permRow.setBackgroundColor(rowBackgroundColor);
					AppCompatImageView imageView = new AppCompatImageView(context);
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					if (lightTheme)
						imageView.setImageResource(Drawables.ic_action_about_light);
					else
						imageView.setImageResource(Drawables.ic_action_about);
					// The same id goes on the icon, the row and the text; only the row has the
					// click listener, so onClick reads the row's id.
					imageView.setId(eventId);
					permRow.setOnClickListener(this);
					permRow.addView(imageView, iconParams);
					permRow.setId(eventId);

					// Add detail text
					lib3c_text_view textView = new lib3c_text_view(context);
					// Shows the text after the last dot, so "a.b.BOOT" becomes "BOOT"; with no dot
					// the index is -1, so the whole string shows.
					textView.setText(permission.substring(permission.lastIndexOf('.')+1));
					textView.setId(eventId);
					textView.setGravity(Gravity.CENTER_VERTICAL);
					textView.setTextSize(Prefs.getTextSize()-3);
					permRow.addView(textView, textParams);

					// Add row to table
					table.addView(permRow);
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Null once the fragment is detached, in which case the change is ignored.
		TabActivity activity = (TabActivity) getActivity();
		if (activity == null)
			return;
		// extract info containing procId and package name
		Object[] tag = (Object[]) buttonView.getTag();
		String procId = (String) tag[1];
		String packageName = (String) tag[2];

		// now we have extracted the data, time to do the work
		FavoriteToggleTask worker = new FavoriteToggleTask(this, procId, packageName, isChecked, buttonView);
		worker.execute();
	}

	@Override
	public void onClick(View view) {
		TabActivity activity = (TabActivity) getActivity();
		if (activity == null || activity.isFinishing())
			return;

		// Determine index and show alert with details.
		// if we have an ID (not the create new), show the permission
		int idx = view.getId();
		if (idx != -1) {
			// eventDescriptions must hold an entry at every index of eventNames, since the index
			// found in one is used in the other.
			new ConfirmDialog(activity, eventDescriptions[idx], null, false, false);
		}
		else
			FileFactory.showSnackbar(view, StringIds2.text_custom_event, false);
	}

	@Override
	public void onDestroy() {
		// clean up
		if (processList != null) {
			// Nulled after release so that a second onDestroy doesn't release it twice.
			processList.release();
			processList = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity2 activity = (TabActivity) getActivity();
		
		// Initialize internal settings
		int totalTextSize = (int)((6+activity.scaleFactor)*activity.density);
		// Icon width in pixels: scaleFactor 18 and density 2 give (6 + 18) * 2 = 48.
		iconParams = new TableRow.LayoutParams(totalTextSize, LayoutParams.WRAP_CONTENT);
		iconParams.rightMargin = (int)(10 * getResources().getDisplayMetrics().density);
		
		// Sets four margins to 2 dp in pixels, for example 6 px at density 3, in one chained
		// assignment.
		textParams.bottomMargin = textParams.topMargin =
		iconParams.leftMargin = iconParams.bottomMargin = iconParams.topMargin =
				(int)(2 * getResources().getDisplayMetrics().density);
		textParams.span = 2;
		textParams.gravity = Gravity.CENTER_VERTICAL;
		checkParams.gravity = Gravity.CENTER_VERTICAL;
		
		// Load current theme configuration
		this.rowBackgroundColor = Prefs.getAlternateRowColor();
		this.lightTheme = Prefs.isLightTheme();

		// Get the event descriptions
		Resources resources = getResources();
		eventNames = resources.getStringArray(ArrayResources.event_names);
		eventDescriptions = resources.getStringArray(ArrayResources.event_descriptions);

		// Font size
		this.fontSize = Prefs.getFontSize();
		this.textColor = Prefs.getTextColor();
		
		processList = new ProcessList(activity, null);

		// The host activity must be a task_viewer; the casts here fail otherwise.
		manifestReader = ((task_viewer)activity).manifestReader;
		Bundle arguments = getArguments();
		if (arguments != null) {
			packageId = arguments.getString("ccc71.at.pid");
			packageName = arguments.getString("ccc71.at.packagename");
		}
		
		// Without a package name in the arguments, falls back to the owner of the activity's
		// process info.
		if (packageName == null && ((task_viewer)activity).processInfo != null)
			packageName = ((task_viewer)activity).processInfo.owner;
		
		// Define options menu 
		setHasOptionsMenu(true);
	}
}
