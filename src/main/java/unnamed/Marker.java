package unnamed;

import android.view.View;

/**
 * Listener of a graph's zoom, so that the other graphs shown with it can follow.
 */
public interface Marker {
    void onZoomChanged(View caller, float xZoom);
}
