/*
 * Collapses a lib3c_info_view from targetHeight to zero height while fading it out, and sets it to
 * GONE on the final frame.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import lib3c.ui.widgets.lib3c_info_view;

public class CollapseAnimation extends Animation
{
    public final lib3c_info_view view;
    public final int targetHeight;

    public CollapseAnimation(lib3c_info_view view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime >= 1) {
            view.setVisibility(View.GONE);
        }
        // Height shrinks linearly; for example, targetHeight 200 at interpolatedTime 0.25 gives
        // 150, and it reaches 0 at 1.
        view.getLayoutParams().height = (int) (targetHeight * (1 - interpolatedTime));
        view.setAlpha(1 - interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the framework that layout bounds change on every frame.
        return true;
    }
}
