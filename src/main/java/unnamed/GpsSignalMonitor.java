/*
 * Starts and stops GPS status updates by registering one shared static listener with a location
 * manager that is looked up on first use. Every instance shares these static fields, and each
 * newly constructed monitor replaces the static instance reference.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GpsStatus;
import android.location.LocationManager;

/**
 * A class for GPS signal monitoring
 *
 */
public class GpsSignalMonitor extends GpsState {
	public static LocationManager locationManager = null;
	public static GpsStatus.Listener listener = new GpsStatusListener();
	public static GpsSignalMonitor instance = null;
	public static int levelColors[] = new int[]{0, -16733696, -7816312, -822040064, -1627346432, -1081558136};

	public GpsSignalMonitor(Context context, int type, String description) {
		super(context, type, description);
		
		instance = this;
	}

	@Override
	public void stop(Context context) {
		if (locationManager == null) {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}
		// Removes the same static listener that start registers.
		locationManager.removeGpsStatusListener(listener);
	}

	@Override
	@SuppressLint("MissingPermission")
	public void start(Context context) {
		if (locationManager == null) {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}
		locationManager.addGpsStatusListener(listener);
	}

	@Override
	public int getLevelIndex(int value) {
		// Shifts the value by three, so -3 gives 0 and -1 gives 2.
		return value + 3;
	}
}
