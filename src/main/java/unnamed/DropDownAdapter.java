/*
 * Builds the rows of a lib3c_drop_down list. Each row is a LinearLayout holding a lib3c_text_view,
 * with a leading confirm icon when the drop-down's addConfirm is set. The row at selectedPosition
 * gets the preference selection color, and non-zero entries in itemColors override the text color.
 * A tap on the icon reaches listener.onItemPicked, through a ConfirmDialog when an activity is
 * available. The drop-down is held weakly, and getView returns a blank View once it is gone.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import java.lang.ref.WeakReference;

import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_text_view;

/**
 * An adapter to display drop down items.
 */
public class DropDownAdapter extends BaseAdapter {

	/**
	 * Interface to recieve item selection events.
	 */      
	public interface ItemPickListener {
		/**
		 * Selection has changed.
		 * @param position the new item selected
		 */
		public void onItemPicked(int position);
	}

	/**
	 * A weak reference, so the adapter alone does not keep the drop-down alive. Every get() here
	 * must handle null.
	 */
	public WeakReference<lib3c_drop_down> dropDownRef;
	public String[] items;
	/**
	 * Defaults to 0, so the first row is highlighted until another value is set.
	 */
	public int selectedPosition;
	public float textSize;
	public int textColor;
	public ItemPickListener listener;
	/**
	 * May be null. Otherwise it is indexed by each shown position, so it needs at least as many
	 * entries as items, and a 0 entry falls back to textColor.
	 */
	public int[] itemColors;

	public DropDownAdapter(lib3c_drop_down descriptor, String[] theItems, int[] theColors) {
		dropDownRef = new WeakReference<>(descriptor);
		Context c = descriptor.getContext();
		textColor = descriptor.getTextColors().getDefaultColor();
		// On a light theme the rows use the platform background_dark color as text, otherwise
		// background_light.
		if (Prefs.isLightTheme()) {
			textColor = c.getResources().getColor(android.R.color.background_dark);
		} else {
			textColor = c.getResources().getColor(android.R.color.background_light);
		}
		// A null item array becomes empty, so getCount returns 0 instead of failing.
		if (theItems != null) {
			items = theItems;
		} else {
			items = new String[0];
		}
		itemColors = theColors;
		// getTextSize is in pixels, which is why rows apply it with COMPLEX_UNIT_PX.
		textSize = descriptor.getTextSize();  
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LinearLayout view;
		TextView textView;
		lib3c_drop_down descriptor = dropDownRef.get();
		// With the drop-down collected there is nothing to style. A placeholder View is returned,
		// or the recycled view, which is null when convertView and parent are both null.
		if (descriptor == null) {
			if (convertView == null && parent != null) {
				return new View(parent.getContext());
			}
			return convertView;
		}
		Context c = descriptor.getContext();
		if (c == null) {
			if (convertView == null && parent != null) {
				return new View(parent.getContext());
			}
			return convertView;
		}
		// A recycled row already has its children, so only the icon tag and the text style are
		// reset. The text view sits at index 1 when the confirm icon comes first, otherwise at
		// index 0.
		if (convertView != null) {
			view = (LinearLayout) convertView;
			AppCompatImageView image;
			if (descriptor.addConfirm) {
				image = (AppCompatImageView) view.getChildAt(0);
				// The click listener was attached when the row was created and reads its position
				// from this tag, so the tag must follow each reuse.
				image.setTag(position);
			}
			textView = (TextView) view.getChildAt(descriptor.addConfirm ? 1 : 0);
			textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		} else {
			view = new LinearLayout(descriptor.getContext());

			LinearLayout.LayoutParams params;
			if (descriptor.addConfirm) {
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				params.setMargins(5, 2, 5, 2);
				AppCompatImageView image = new AppCompatImageView(c, null, 0);
				image.setImageResource(DrawableIds.exclude_active);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				view.addView(image, params);
				image.setTag(position);
				// When the drop-down still has an activity, the pick happens only after the user
				// confirms; without an activity it is sent at once. The message and details come
				// from the descriptor captured when the row was built.
				image.setOnClickListener(v -> {
					final int pickedPosition = (Integer) v.getTag();
					lib3c_drop_down dropDown = dropDownRef.get();
					if (dropDown == null) {
						return;
					}
					Activity activity = dropDown.getActivity();
					if (activity != null) {
						activity.setTheme(UiHelper.getThemeId());
						new ConfirmDialog(activity, descriptor.confirmMessage, descriptor.confirmDetails, confirmed -> {
							if (confirmed) {
								if (listener != null) {
									listener.onItemPicked(pickedPosition);
								}
							}
						});
					} else {
						if (listener != null) {
							listener.onItemPicked(pickedPosition);
						}
					}
				});
			}
			
			textView = new lib3c_text_view(c);
			view.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// Padding is in dp. With density 2.0, 5 dp and 15 dp give 10 px on the sides and 30 px
			// at top and bottom.
			float dpi = c.getResources().getDisplayMetrics().density;
			int pa = (int) (5 * dpi);
			int pv = (int) (15 * dpi);
			textView.setPadding(pa, pv, pa, pv);
			textView.setGravity(Gravity.CENTER);

			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}

		// Every row sets its background, so a recycled row that was selected loses its highlight
		// when shown at another position.
		if (selectedPosition == position) {
			view.setBackgroundColor(Prefs.getSelectionColor());
		} else {
			view.setBackgroundColor(0x00000001);
		}
		
		textView.setText(items[position]);
		// A 0 entry falls back to textColor, so 0 cannot be passed as an explicit color.
		if (itemColors != null && itemColors[position] != 0) {
			textView.setTextColor(itemColors[position]);
		} else {
			textView.setTextColor(textColor);
		}
		return view;
	}
}
