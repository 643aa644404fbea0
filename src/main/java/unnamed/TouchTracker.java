/*
 * Tracks horizontal touch positions as ints: deltaX returns the move since lastX and stores the
 * new x, so lastX 100 and x 130.7 give 30. updateSpan needs two pointers.
 */
package unnamed;

import android.view.MotionEvent;

public class TouchTracker {

    public int lastX;
    public int spanX;

    public int deltaX(MotionEvent event) {
        int delta = (int) (event.getX() - lastX);
        lastX = (int) event.getX();
        return delta;
    }

    public void setLastX(MotionEvent event) {
        this.lastX = (int) event.getX();
    }

    public void updateSpan(MotionEvent event) {
        this.spanX = (int) (event.getX(1) - event.getX(0));
    }
}
