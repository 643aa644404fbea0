/*
 * Maps a widget item id and a level to a color int, using the two local tables for some ids and
 * the color tables or brightness formula of other classes for the rest.
 */
package unnamed;

import android.telephony.TelephonyManager;

/**
 * Color tables used to draw widget levels.
 */
public class ColorPalette {
    public static TelephonyManager telephony;
    public static int[] colorsA = {0, -16733696, 2130749952, -16777046, 2130706602, -5636096, 2141847552};
    public static int[] colorsB = {1325400319, -16776961, 0, -1895825153};

    public static int getColor(int id, int level) {
        switch (id) {
            case -260:
            case -135:
                // For ids -260 and -135 a level outside colorsA falls back to its first entry, so
                // level 9 returns colorsA[0].
                if (level >= 0 && level < colorsA.length)
                    return colorsA[level];
                return colorsA[0];
            case -134:
                if (level >= 0 && level < colorsB.length)
                    return colorsB[level];
                // For -134 an out-of-range level falls back to colorsB[2], not index 0.
                return colorsB[2];
            case -129:
                return WifiStateItem.colors[level];
            case -130:
                return BluetoothStateListener.colors[level];
            case -131:
                return SignalStrengthIndicator.signalColors[level];
            case -132:
                return TelephonySignalMonitor.levelColors[level];
            case -133:
                return GpsSignalMonitor.levelColors[level];
            case -128:
                // brightnessColor clamps level to 0..1000 and scales it to an alpha of 0..127, so
                // -5 and 0 both give 0.
                return ScreenOnTimeTracker.brightnessColor(level);
        }

        // Any id not listed yields 0.
        return 0;
    }
}
