/*
 * Dismissible information panel: a vertical layout whose first child is a relative layout holding
 * a centered text and a close image at its top end. Whether it shows is stored in shared
 * preferences under a key built from the view id, so a panel closed once stays hidden when that id
 * is inflated again. Clicking the image stores the hidden flag and collapses the panel; a panel
 * built hidden is forced to GONE with zero height, and the overrides below keep it so.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import unnamed.CollapseAnimation;
import unnamed.CollapseListener;
import unnamed.CommonUtils2;
import unnamed.DrawableIds;
import unnamed.Prefs;

public class lib3c_info_view extends LinearLayout implements View.OnClickListener {
	public lib3c_text_view textView;
	public lib3c_image_view imageView;
	/**
	 * False only for a panel built hidden, which then has null textView and imageView; clicking
	 * close leaves it true, so the setVisibility lock applies from the next construction.
	 */
	public boolean visible = true;

	public lib3c_info_view(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}
	
	public lib3c_info_view(Context context) {
		super(context);
		initViews(context, null);
	}
	
	public final void initViews(Context context, @Nullable AttributeSet attrs) {
		if (isInEditMode()) {
			visible = true;
		} else {
			// The key is the prefix plus the id from the layout; without one the id is View.NO_ID,
			// so all id-less panels share a single key.
			String prefName = CommonUtils2.newBuilder("info_view_show_").append(getId()).toString();
			visible = Prefs.getPreferences().getBoolean(prefName, true);
		}
		
		if (!visible) {
			hideView(this);
			return;
		}
		
		setOrientation(LinearLayout.VERTICAL);
		
		RelativeLayout rl = new RelativeLayout(context);
		
		textView = new lib3c_text_view(context);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			textView.setTextAlignment(TEXT_ALIGNMENT_CENTER);
		}
		textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
		
		imageView = new lib3c_image_view(context);
		imageView.setOnClickListener(this);
		
		if (attrs != null) {
			String txt = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
			// A "@" value is read as a string resource id and a bad one is swallowed; anything
			// else, including a missing attribute (null), is set as plain text.
			if (txt != null && txt.startsWith("@")) {
				try {
					int res = Integer.parseInt(txt.substring(1));
					textView.setText(res);
				} catch (Exception e) {
					// Ignore unparsable resource reference
				}
			} else {
				textView.setText(txt);
			}
		}
		if (!isInEditMode()) {
			textView.setTextSizeInternal(Prefs.getTextSize() * 0.7f);
			imageView.setImageResource(Prefs.isLightTheme() ? DrawableIds.navigation_cancel_light : DrawableIds.navigation_cancel);
		} else {
			imageView.setImageResource(DrawableIds.navigation_cancel);
		}
		// Runs after the text is set, turning web addresses in it into links.
		Linkify.addLinks(textView, Linkify.WEB_URLS);
		
		RelativeLayout.LayoutParams params;
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		// margins
		int margins = (int) (15 * context.getResources().getDisplayMetrics().density);
		params.setMargins(margins, margins, margins, margins);
		rl.addView(textView, params);
		
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
		else
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rl.addView(imageView, params);
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Index 0 puts the generated row before any children added later, such as those from the
		// layout.
		addView(rl, 0, param);
	}
	
	/**
	 * Hide again if the view was dismissed.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// When hidden in the constructor the view may have had no layout params yet, so the zero
		// height is applied again once attached.
		if (!visible) {
			hideView(this);
		}
	}

	/**
	 * Hide a view with 0 height
	 * 
	 * @param view
	 */
	public final void hideView(View view) {
		// Recurses through every descendant, setting each to GONE and, where it has layout params,
		// to zero height.
		view.setVisibility(View.GONE);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null) {
			params.height = 0;
		}
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			int count = vg.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = vg.getChildAt(i);
				hideView(v);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int from = getMeasuredHeight();
		
		// Also hide self
		String prefName = CommonUtils2.newBuilder("info_view_show_").append(getId()).toString();
		SharedPreferences.Editor editor = Prefs.getPreferences().edit();
		editor.putBoolean(prefName, false);
		// apply() writes the flag asynchronously; the panel disappears now through the animation,
		// and later constructions read the stored false.
		editor.apply();
		
		Animation anim = new CollapseAnimation(this, from);
		anim.setAnimationListener(new CollapseListener(this));
		anim.setDuration(250);
		startAnimation(anim);
	}
	
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		// Reapplied on each layout so a changed text size preference takes effect; a hidden panel
		// has no text view and skips this.
		if (!isInEditMode() && textView != null) {
			textView.setTextSizeInternal(Prefs.getTextSize() * 0.7f);
		}
		super.onLayout(changed, l, t, r, b);
		// Changing the height here requests no new layout, so it takes effect on the next measure.
		if (!visible && getHeight() != 0) {
			ViewGroup.LayoutParams params = getLayoutParams();
			if (params != null) {
				params.height = 0;
			}
		}
	}

	/**
	 * Override that way we can ignore future external calls to show
	 */
	@Override
	public void setVisibility(int visibility) {
		// Once a panel is built hidden, every later call except GONE is ignored.
		if (visible || visibility == View.GONE) {
			super.setVisibility(visibility);
		}
	}
}
