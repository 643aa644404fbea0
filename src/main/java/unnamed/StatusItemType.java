/*
 * Eight kinds of status item, from battery readings to networking.
 */
package unnamed;

public enum StatusItemType {
    Battery,BatteryStats,BatteryEstimates,DualBattery,CPU,System,Network,GPU,
}
