/*
 * Tracks the GPS engine state for the shared GpsSignalMonitor.instance by turning each status
 * event into one of three values and flagging real changes. Every write goes straight to the
 * shared fields, and nothing here sets changed back to false.
 */
package unnamed;

import android.location.GpsSatellite;
import android.location.GpsStatus;

/**
 * Maps engine events to GpsSignalMonitor.instance.value: 0 stopped, 1 started without a fix, 2
 * fixed. changed is set only when the value actually differs.
 */
public final class GpsStatusListener implements GpsStatus.Listener {
    @Override
    public void onGpsStatusChanged(final int event) {
        switch (event) {
            // Started, stopped and first-fix events set the state directly, without looking at
            // satellites.
            case GpsStatus.GPS_EVENT_STARTED:
                if (GpsSignalMonitor.instance.value != 1) {
                    GpsSignalMonitor.instance.value = 1;
                    GpsSignalMonitor.instance.changed = true;
                }
                break;

            case GpsStatus.GPS_EVENT_STOPPED:
                if (GpsSignalMonitor.instance.value != 0) {
                    GpsSignalMonitor.instance.value = 0;
                    GpsSignalMonitor.instance.changed = true;
                }
                break;

            case GpsStatus.GPS_EVENT_FIRST_FIX:
                if (GpsSignalMonitor.instance.value != 2) {
                    GpsSignalMonitor.instance.value = 2;
                    GpsSignalMonitor.instance.changed = true;
                }
                break;

            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                // The state counts as fixed once any satellite is used in the fix
                final Iterable<GpsSatellite> satellites = GpsSignalMonitor.locationManager.getGpsStatus(null).getSatellites();
                // Starting from 1 means a satellite report with no satellite used in the fix moves
                // the state back from 2 to 1. Every satellite is checked, though one is enough.
                int state = 1;
                if (satellites != null) {
                    for (final GpsSatellite satellite : satellites) {
                        if (satellite.usedInFix()) {
                            state = 2;
                        }
                    }
                }
                if (GpsSignalMonitor.instance.value != state) {
                    GpsSignalMonitor.instance.value = state;
                    GpsSignalMonitor.instance.changed = true;
                }
                break;

            // Other events leave the state untouched.
            default:
                break;
        }
    }
}
