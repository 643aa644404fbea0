/*
 * Builds a tinted drawable for an ImageView off the UI thread and shows it when done.
 * doInBackground gets the drawable from HueDrawables.getHueDrawable, either cached or freshly
 * tinted. onPostExecute sets it only while the view's hue tag, which HueDrawables.applyHue writes
 * as {task, resource, color}, still names this task. The task must also not be cancelled, and the
 * view must still have a parent.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public final class HueDrawableTask extends TaskRunner<Void, Void, Void> {
    public final Context context;
    public final int     resId;
    public final int     color;
    public final ImageView view;
    /**
     * Written on the background thread and read in onPostExecute; it stays null if doInBackground
     * did not run.
     */
    public BitmapDrawable drawable;

    public HueDrawableTask(final Context context, final int resId, final int color, final ImageView view) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        this.context = context;
        this.resId = resId;
        this.color = color;
        this.view = view;
    }

    @Override
    public Void doInBackground(final Void... params) {
        drawable = HueDrawables.getHueDrawable(context, resId, color);
        
        return null;
    }

    @Override
    public void onPostExecute(final Void result) {
        final Object tag = view.getTag(UiIds.tag_hue);

        // Only show the result if the view is still waiting for this task
        if (tag instanceof Object[] && ((TaskRunner<?, ?, ?>) ((Object[]) tag)[0]) == HueDrawableTask.this &&
                !isCancelled() && view.getParent() != null) {
            view.setImageDrawable(drawable);
            view.invalidate();
        }
    }
}
