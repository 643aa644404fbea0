/*
 * Holds three fixed integer resource identifiers as compile-time constants.
 */
package unnamed;

public final class ResourceIds {

    public static final int event_descriptions = 2130903042;
    public static final int event_names = 2130903043;
    public static final int network_type = 2130903046;

}
