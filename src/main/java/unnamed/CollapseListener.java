package unnamed;

import android.view.animation.Animation;

import lib3c.ui.widgets.lib3c_info_view;

/**
 * Ends the collapse of a dismissed info panel: the panel is hidden for good, so later calls to
 * show it are ignored.
 */
public class CollapseListener implements Animation.AnimationListener {
	public final lib3c_info_view view;

	public CollapseListener(lib3c_info_view view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.hideView(view);
		view.visible = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
