/*
 * Declares no methods; it only serves as a shared type for widget data.
 */
package unnamed;

public interface WidgetDataType {
}
