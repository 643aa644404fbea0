package unnamed;

/**
 * A graph that PinchScrollTouchHandler can zoom and scroll: zoom goes from 1 to 10, shift counts
 * samples back from the newest one at the right edge.
 */
public interface ZoomShiftable {
    /**
     * The listener told of zoom changes, so that other graphs can follow.
     */
    Marker getOnEvent();

    float getShift();

    float getZoomFactor();

    /**
     * Scrolls by a distance in pixels and returns the new shift.
     */
    float shiftByPixels(float pixels);

    /**
     * Multiplies the current zoom by scale.
     */
    void zoomBy(float scale);
}
