/*
 * Turns touch events on a graph view into horizontal shifts and pinch zooms, which it applies
 * through a ZoomShiftable. For shifts, it also copies the resulting shift value to the other
 * graphs held by the listener's analyzer. handleTouch is the only entry point. It keeps
 * per-instance flags for scaling, for movement and for the summed shift across the events of one
 * gesture, while the last X position and the finger span live in a static tracker. A gesture has
 * to begin with ACTION_DOWN so the tracker and the shift total start from that touch. Returning
 * true consumes the event; returning false leaves it for other handling such as long press.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import lib3c.app.task_recorder.activities.analyzer;

/**
 * A class to handle a view that can scroll both horizontally and using a pinch
 * gesture.
 */
public class PinchScrollTouchHandler {

    /**
     * Static, so all handler instances share one last-X value and one span value.
     */
    public static TouchTracker pointerTracker = new TouchTracker();
    /**
     * Pixels the finger must travel, summed over one drag, before the drag counts as a scroll and
     * cancels a long press.
     */
    public int touchSlop;
    /**
     * True from a second finger going down until ACTION_UP or ACTION_CANCEL; while true,
     * ACTION_MOVE zooms instead of shifting.
     */
    public boolean scaling = false;
    /**
     * Set once a drag passes the slop, a zoom step is applied or one finger lifts, so that the
     * final ACTION_UP is consumed instead of being passed on like a tap.
     */
    public boolean moved = false;
    /**
     * Signed sum of pixel shifts since the last ACTION_DOWN; moves to the left and to the right
     * cancel each other out.
     */
    public int totalShift;

    /**
     * Constructor
     * 
     * @param ctx android context to use for accessing resources
     */
    public PinchScrollTouchHandler(Context ctx) {
        float density = ctx.getResources().getDisplayMetrics().density;
        // Five density-independent pixels, e.g. a density of 2.0 gives a slop of 10 px; the cast
        // truncates, so a density of 1.5 gives 7.
        touchSlop = (int) (5 * density);
    }

    /**
     * Process a touch event
     * 
     * @param v the view that got the touch event
     * @param ev the touch event
     * @param z the ZoomShiftable interface for handling the actual changes
     * @return TRUE if the event was consumed, FALSE if it should be passed
     *         through
     */

    public boolean handleTouch(View v, MotionEvent ev, ZoomShiftable z) {
        // Compares the raw getAction() value with each constant, so an event whose value matches
        // no case falls through and returns false.
        switch (ev.getAction()) {
            // Records the start X and resets the drag total, but returns false so the view can
            // still detect a click or long press from this touch.
            case MotionEvent.ACTION_DOWN:
                pointerTracker.setLastX(ev);
                totalShift = 0;
                return false;
            case MotionEvent.ACTION_UP:
                // Only a gesture that scrolled or zoomed consumes the release; a plain tap reaches
                // the final return false.
                if (moved || scaling) {
                    moved = false;
                    // consume scroll-end or scale-end event
                    v.cancelLongPress();
                    scaling = false;
                    return true;
                }
                break;
            // Lifting one of two fingers marks the gesture as moved so its eventual ACTION_UP is
            // consumed; scaling stays true until UP or CANCEL.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
                moved = true;
                break;
            // Stores the current finger span as the base for the next zoom ratio and switches move
            // handling to zooming.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
                pointerTracker.updateSpan(ev);
                scaling = true;
                // No longpress if moving in zoom mode
                v.cancelLongPress();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scaling) {
                    // figure out span change
                    float scale = 1;
                    // With a stored span of 0, or with a pointer count other than two, scale stays
                    // 1.
                    if (pointerTracker.spanX != 0) {
                        if (ev.getPointerCount() == 2) {
                            // Ratio of the new horizontal span to the stored one, e.g. a stored
                            // 200 px with fingers now 300 px apart gives 1.5. The span is then set
                            // to 300, so the next move is measured from here. The span is a signed
                            // difference, so it turns negative when the fingers cross.
                            scale = ((float) (ev.getX(1) - ev.getX(0)))
                                    / pointerTracker.spanX;
                            pointerTracker.spanX = (int) (ev.getX(1) - ev.getX(0));
                        }
                    }
                    // Scale is 0 only when both fingers share an x position. A scale of 1 still
                    // reaches zoomBy.
                    if (scale != 0) {
                        z.zoomBy(scale);
                        moved = true;
                        
                        // The listener is optional; when it is present, it gets the view and the
                        // new zoom factor after each zoom step.
                        if (z.getOnEvent() != null) {
                            z.getOnEvent().onZoomChanged(v, z.getZoomFactor());
                        }
                        
                        return true;
                    }
                } else {
                    // deltaX gives the horizontal movement since the tracker's last position; zero
                    // leaves the view unshifted.
                    int deltaShift = pointerTracker.deltaX(ev);
                    if (deltaShift != 0) {
                        z.shiftByPixels(deltaShift);
                        totalShift += deltaShift;
                        // Slop test on the running total, e.g. with a slop of 10, moves of 4, 4
                        // and 4 reach 12 and cancel the long press on the third move.
                        if (totalShift > touchSlop || totalShift < -touchSlop) {
                            // Once scrolled more than slop, cancel any LongPress
                            v.cancelLongPress();
                            moved = true;
                        }
                        
                        if (z.getOnEvent() != null) {
                            // A non-null listener has to be a ZoomSyncListener here, or this cast
                            // throws ClassCastException; its analyzer supplies the graphs that are
                            // kept in step.
                            ZoomSyncListener listener = (ZoomSyncListener) z.getOnEvent();
                            float shift = z.getShift();
                            // propagate the shift to all other graphs
                            if (v == analyzer.getFirstGraph(listener.analyzer)) {
                                if (analyzer.getSecondGraph(listener.analyzer) != null) {
                                    analyzer.getSecondGraph(listener.analyzer).setShift(shift);
                                }
                                if (analyzer.getThirdGraph(listener.analyzer) != null) {
                                    analyzer.getThirdGraph(listener.analyzer).setShift(shift);
                                }
                                if (analyzer.getFourthGraph(listener.analyzer) != null) {
                                    analyzer.getFourthGraph(listener.analyzer).setShift(shift);
                                }
                                if (analyzer.getFifthGraph(listener.analyzer) != null) {
                                    analyzer.getFifthGraph(listener.analyzer).setShift(shift);
                                }
                            } else if (v == analyzer.getSecondGraph(listener.analyzer)) {
                                if (analyzer.getFirstGraph(listener.analyzer) != null) {
                                    analyzer.getFirstGraph(listener.analyzer).setShift(shift);
                                }
                                if (analyzer.getThirdGraph(listener.analyzer) != null) {
                                    analyzer.getThirdGraph(listener.analyzer).setShift(shift);
                                }
                                if (analyzer.getFourthGraph(listener.analyzer) != null) {
                                    analyzer.getFourthGraph(listener.analyzer).setShift(shift);
                                }
                                if (analyzer.getFifthGraph(listener.analyzer) != null) {
                                    analyzer.getFifthGraph(listener.analyzer).setShift(shift);
                                }
                            } else if (v == analyzer.getFourthGraph(listener.analyzer)) {
                                if (analyzer.getFirstGraph(listener.analyzer) != null) {
                                    analyzer.getFirstGraph(listener.analyzer).setShift(shift);
                                }
                                if (analyzer.getThirdGraph(listener.analyzer) != null) {
                                    analyzer.getThirdGraph(listener.analyzer).setShift(shift);
                                }
                                if (analyzer.getSecondGraph(listener.analyzer) != null) {
                                    analyzer.getSecondGraph(listener.analyzer).setShift(shift);
                                }
                                if (analyzer.getFifthGraph(listener.analyzer) != null) {
                                    analyzer.getFifthGraph(listener.analyzer).setShift(shift);
                                }
                            } else if (v == analyzer.getFifthGraph(listener.analyzer)) {
                                if (analyzer.getFirstGraph(listener.analyzer) != null) {
                                    analyzer.getFirstGraph(listener.analyzer).setShift(shift);
                                }
                                if (analyzer.getThirdGraph(listener.analyzer) != null) {
                                    analyzer.getThirdGraph(listener.analyzer).setShift(shift);
                                }
                                if (analyzer.getSecondGraph(listener.analyzer) != null) {
                                    analyzer.getSecondGraph(listener.analyzer).setShift(shift);
                                }
                                if (analyzer.getFourthGraph(listener.analyzer) != null) {
                                    analyzer.getFourthGraph(listener.analyzer).setShift(shift);
                                }
                            } else {
                                // Reached for the third graph or for any view not matched above;
                                // updates the first, second, fourth and fifth graphs.
                                if (analyzer.getSecondGraph(listener.analyzer) != null) {
                                    analyzer.getSecondGraph(listener.analyzer).setShift(shift);
                                }
                                if (analyzer.getFirstGraph(listener.analyzer) != null) {
                                    analyzer.getFirstGraph(listener.analyzer).setShift(shift);
                                }
                                if (analyzer.getFourthGraph(listener.analyzer) != null) {
                                    analyzer.getFourthGraph(listener.analyzer).setShift(shift);
                                }
                                if (analyzer.getFifthGraph(listener.analyzer) != null) {
                                    analyzer.getFifthGraph(listener.analyzer).setShift(shift);
                                }
                            }
                        }
                    }
                }
                // consume drag events
                return true;
            // Unlike ACTION_UP, cancel always consumes the event and clears both flags, so an
            // interrupted pinch cannot leave the next gesture in zoom mode.
            case MotionEvent.ACTION_CANCEL:
                // Both scaling and moved are reset here.
                scaling = false;
                moved = false;
                v.cancelLongPress();
                // consume scroll-end or scale-end event
                return true;
        }
        // pass through event for other type of gesture handling
        return false;
    }
}
