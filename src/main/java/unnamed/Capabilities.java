/*
 * Exposes widget slots, sensors, and int-keyed support and level queries.
 */
package unnamed;

public interface Capabilities {
    ItemSlot[] getWidgets();
    AppEntry2[] getSensors();
    boolean isSupported(int i);
    int getLevel(int i);
}
