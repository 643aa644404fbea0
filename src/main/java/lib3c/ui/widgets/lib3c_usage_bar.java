/*
 * Builds a horizontal bar with an optional title followed by a frame that stacks three layers: a
 * row holding a tinted used bar and a solid free bar, a row with left-aligned used text and
 * right-aligned free text, and a centred percentage label on top. The constructor reads theme,
 * text size and default colour from Prefs, except in the layout editor, and then lets the
 * android:title and android:color attributes override title and colour. Callers drive the bar
 * through setPercent or setUsedFree. Each one replaces the layout weights of the two bar views so
 * their widths split in proportion, and clears the text the other one set. setBusy inserts or
 * removes a spinner in front of the title.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.LinearLayoutCompat;

import unnamed.DrawableUtils;
import unnamed.FormatUtils;
import unnamed.Prefs;

public class lib3c_usage_bar extends LinearLayoutCompat {
	/**
	 * Colour for text drawn over the tinted used bar: white in dark theme, black otherwise.
	 */
	public int lightTextColor;
	/**
	 * Colour for text drawn over the solid free bar; it starts as the opposite of lightTextColor,
	 * but is forced to white in dark theme when the bar colour is dark.
	 */
	public int darkTextColor;
	/**
	 * Stays 0 in the layout editor, where Prefs is never read.
	 */
	public float textSize = 0;
	public lib3c_text_view freeBarView;
	public lib3c_text_view usedBarView;
	public lib3c_text_view percentView;
	public lib3c_text_view freeTextView;
	public lib3c_text_view usedTextView;
	public boolean darkTheme = false;
	public lib3c_text_view titleView;
	public String title;
	/**
	 * Bar and title colour: the Prefs default, which android:color or setColor can replace; it is
	 * 0 in the layout editor unless the attribute sets it.
	 */
	public int color;
	
	public lib3c_usage_bar(Context context) {
		this(context, null);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("RtlHardcoded")
	public lib3c_usage_bar(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		
		// In the layout editor Prefs is skipped, so both text colours, the size and the colour
		// keep their zero defaults.
		if (!isInEditMode()) {
			darkTheme = Prefs.isDarkTheme();
			if (darkTheme) {
				darkTextColor = Color.BLACK;
				lightTextColor = Color.WHITE;
			}
			else {
				darkTextColor = Color.WHITE;
				lightTextColor = Color.BLACK;
			}
			
			textSize = Prefs.getTextSize();
			
			color = Prefs.getDefaultColor();
	
			if (darkTheme) {
				// text over a dark bar color has to be white
				int grayColor = Color.red(color) + Color.green(color) + Color.blue(color);
				// The channel sum ranges from 0 to 765 and 384 is just past half; for a colour
				// with channels 32, 64 and 255 the sum is 351, so free-bar text becomes white.
				if (grayColor < 384)
					darkTextColor = Color.WHITE;
			}
		}
		
		if (attrs != null) {
			// A plain value is used as it is; a value starting with @ is read as a decimal
			// resource id and looked up, and a non-numeric or unknown id leaves an empty title,
			// which hides the title view below.
			title = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "title");
			if (title != null && title.startsWith("@")) {
				try {
					int stringID = Integer.parseInt(title.substring(1));
					title = context.getResources().getString(stringID);
				} catch (Exception e) {
					title = "";
				}
			}
			String text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "color");
			if (text != null) {
				try {
					// Color.parseColor throws on text it cannot read, and the catch then keeps the
					// Prefs colour.
					color = Color.parseColor(text);
				} catch (Exception e) {
					// invalid color, keep the default one
				}
			}
		}

		titleView = new lib3c_text_view(context);
		titleView.setTextSizeInternal(textSize);
		titleView.setTextColor(color);
		titleView.setGravity(Gravity.CENTER);
		if (title != null && title.length() != 0) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}
		else {
			titleView.setVisibility(View.GONE);
		}
		addView(titleView, new LinearLayoutCompat.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		// The params read back are the ones addView attached, so setting margins and gravity on
		// them in place applies at the next layout.
		LayoutParams params = (LayoutParams) titleView.getLayoutParams();
		params.setMargins(5, 0, 5, 0);
		params.gravity=Gravity.CENTER_VERTICAL;

		// A FrameLayout overlays its children, so the bar row, the text row and the percentage
		// label are drawn over each other in the order they are added.
		FrameLayout bar = new FrameLayout(context);
		bar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		bar.setPadding(2, 2, 2, 2);
		addView(bar);
		params = (LayoutParams) bar.getLayoutParams();
		params.gravity=Gravity.CENTER_VERTICAL;

		LinearLayoutCompat freeused = new LinearLayoutCompat(context, null, 0);
		freeused.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f));
		freeused.setPadding(2, 2, 2, 2);
		
		// fill the bargraph
		usedBarView = new lib3c_text_view(context);
		usedBarView.setGravity(Gravity.CENTER);
		usedBarView.setTextSizeInternal(textSize);
		
		if (!isInEditMode())
			usedBarView.setBackgroundDrawable(DrawableUtils.createTintedDrawable(color));
		// Both bars start at full width with weight 1, which gives an even split until setPercent
		// or setUsedFree supplies real weights.
		freeused.addView(usedBarView, new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f));

		freeBarView = new lib3c_text_view(context);
		freeBarView.setGravity(Gravity.CENTER);
		freeBarView.setTextSizeInternal(textSize);
		if (!isInEditMode())
			freeBarView.setBackgroundDrawable(DrawableUtils.createSolidDrawable(color));
		freeused.addView(freeBarView, new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f));

		bar.addView(freeused);
		
		// make the percentage
		percentView = new lib3c_text_view(context);
		percentView.setTextSizeInternal(textSize);
		percentView.setGravity(Gravity.CENTER);
		percentView.setLines(1);
		percentView.setMaxLines(1);
		percentView.setEllipsize(TruncateAt.END);

		
		LinearLayoutCompat textlayout = new LinearLayoutCompat(context, null, 0);
		textlayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f));
		textlayout.setPadding(2, 2, 2, 2);
		usedTextView = new lib3c_text_view(context);
		usedTextView.setTextSizeInternal(textSize);
		usedTextView.setLines(1);
		usedTextView.setEllipsize(TruncateAt.END);
		// Used text sits over the used bar, so it takes lightTextColor, while the free text
		// further down sits over the free bar and takes darkTextColor.
		usedTextView.setTextColor(lightTextColor);
		usedTextView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		
		usedTextView.setPadding(5, 0, 0, 0);
		
		textlayout.addView(usedTextView, new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f));

		freeTextView = new lib3c_text_view(context);
		freeTextView.setEllipsize(TruncateAt.END);
		freeTextView.setLines(1);
		freeTextView.setTextSizeInternal(textSize);
		freeTextView.setTextColor(darkTextColor);
		freeTextView.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);

		freeTextView.setPadding(0, 0, 5, 0);
		
		textlayout.addView(freeTextView, new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f));
		bar.addView(textlayout);
		// Added last and matching the whole frame, the percentage is drawn on top and centred
		// across the full bar.
		bar.addView(percentView, new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setBusy(boolean busy) {
		// Busy
		if (busy) {
			// A spinner is inserted only when the first child has no id (View.NO_ID, -1), as the
			// title view does; once added, the spinner's own id stops a second insert.
			if (getChildCount() != 0 && getChildAt(0).getId() == -1) {
				final ProgressBar busyView = new ProgressBar(getContext());
				busyView.setIndeterminate(true);
				busyView.setId(hashCode());
				final float scale = getContext().getResources().getDisplayMetrics().density;
				final float textSize = Prefs.getTextSize();
				// The spinner is square, textSize times density: a size of 14 on a density-2
				// screen gives 28 pixels.
				int size = (int) (textSize*scale);
				LayoutParams params = new LayoutParams(size, size);
				params.gravity = Gravity.CENTER;
				params.setMargins(2, 2, 2, 2);
				addView(busyView, 0, params);
			}
		}
		// Not busy
		else if (getChildCount() != 0) {
			View v = getChildAt(0);
			// Only a first child whose id equals this view's hashCode is removed, so clearing busy
			// when no spinner exists leaves the title in place.
			if (v.getId() == hashCode()) {
				removeView(v);
			}
		}
	}
	
	@SuppressLint("SetTextI18n")
	public void setPercent(int percent) {
		percentView.setText(percent+"%");
		// The used bar sits on the left with weight percent, so the centred label lies over it
		// once percent reaches 50, and over the free bar below that.
		if (percent >= 50) {
			percentView.setTextColor(lightTextColor);
		}
		else {
			percentView.setTextColor(darkTextColor);
		}
		
		// Weights 100-percent and percent split the row; 30 gives the free bar 70 parts and the
		// used bar 30. The size texts from setUsedFree are cleared.
		freeBarView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 100-percent));
		freeTextView.setText("");
		usedBarView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, percent));
		usedTextView.setText("");
	}

	/**
	 * Shows a caller-supplied label instead of a number. Percent -1 hides the used bar and gives
	 * the free bar weight 101, so the free bar alone fills the row.
	 */
	public void setPercent(int percent, String label) {
		percentView.setText(label);
		if (percent >= 50) {
			percentView.setTextColor(lightTextColor);
		}
		else {
			percentView.setTextColor(darkTextColor);
		}
		
		if (percent == -1) {
			freeBarView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 100-percent));
			freeTextView.setText("");
			usedBarView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, percent));
			usedBarView.setVisibility(View.GONE);
			usedTextView.setText("");
		}
		else {
			freeBarView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 100-percent));
			freeTextView.setText("");
			usedBarView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, percent));
			// Visibility has to be restored here, because an earlier -1 call left the used bar
			// GONE.
			usedBarView.setVisibility(View.VISIBLE);
			usedTextView.setText("");
		}

	}

	/**
	 * Only the two bars, the title and the percentage are resized; the two size text views keep
	 * the size set at construction.
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
		usedBarView.setTextSizeInternal(this.textSize);
		freeBarView.setTextSizeInternal(this.textSize);
		titleView.setTextSizeInternal(this.textSize);
		percentView.setTextSizeInternal(this.textSize);
	}

	/**
	 * Recolours the title and both bar backgrounds; the text colours derived from the old colour
	 * in the constructor stay as they are.
	 */
	public void setColor(int color) {
		this.color = color;
		titleView.setTextColor(color);
		usedBarView.setBackgroundDrawable(DrawableUtils.createTintedDrawable(color));
		freeBarView.setBackgroundDrawable(DrawableUtils.createSolidDrawable(color));
	}

	/**
	 * A null or empty title hides the title view and clears its text.
	 */
	public void setTitle(String title) {
		this.title = title;
		if (title != null && title.length() != 0) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}
		else {
			titleView.setVisibility(View.GONE);
			titleView.setText("");
		}
	}

	public void setUsedFree(long used, long free) {
		// nothing used and nothing free shows a full free bar
		if (used+free == 0) free = 1;
		long tot = used+free;
		// The free share is truncated by integer division and the used bar gets the rest, so the
		// weights add up to 100: used 1 and free 2 gives 200/3 = 66 free and 34 used.
		long freePercent = free * 100 / tot;

		// The percentage label is emptied so that only the two sizes show; free 0 leaves the free
		// text blank, while the used size is set on every call.
		percentView.setText("");
		if (free == 0) {
			freeTextView.setText("");
		}
		else {
			freeTextView.setText(FormatUtils.formatMegabytes(free));
		}
		usedTextView.setText(FormatUtils.formatMegabytes(used));
		freeBarView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, freePercent));
		usedBarView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 100L -freePercent));
	}

}
