package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's own screens (task manager, analyzer, recordings, icon packs, translation): a
 * drawer activity whose content is styled with the screen's own text size. The views are built
 * again when that size has changed on return to the screen, and the layout is reloaded after a
 * configuration change.
 */
public abstract class BaseActivity extends BaseDrawerActivity {
	/**
	 * Text size (sp) the content is styled with. A subclass may set its own before setContentView
	 * or onResume.
	 */
	public float fontSize;
	/**
	 * Text size (sp) from the preferences, read in onCreate.
	 */
	public float textSize;
	/**
	 * The screen is a large one.
	 */
	public boolean largeScreen;
	/**
	 * Text size the current views were styled with, 0 before the first content view.
	 */
	public float appliedFontSize = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		textSize = Prefs.getTextSize();
		fontSize = textSize;
		largeScreen = FileFactory.isLargeScreen(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The text size changed while the screen was away, e.g. in the settings
		if (appliedFontSize != 0 && fontSize != appliedFontSize) {
			rebuildViews();
		}
	}

	@Override
	public void applyConfiguration(Configuration newConfig) {
		super.applyConfiguration(newConfig);
		largeScreen = FileFactory.isLargeScreen(this);
		reloadLayout();
	}

	/**
	 * Sets the content and styles it with fontSize where that differs from the preferences' size.
	 */
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		if (fontSize != Prefs.getFontSize()) {
			UiHelper.applyThemeToViews(this, (ViewGroup) findViewById(ViewIds.layoutMain), fontSize, 0.7f * fontSize);
		}
		appliedFontSize = fontSize;
	}

	/**
	 * Loads the layout again after a configuration change. By default the views are rebuilt.
	 */
	public void reloadLayout() {
		rebuildViews();
	}

	/**
	 * Inflates and binds the content views again. A screen with nothing to rebuild keeps this
	 * default, which does nothing.
	 */
	public void rebuildViews() {
	}
}
