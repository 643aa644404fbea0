/*
 * Declares no methods; it only marks objects passed as license-check callbacks.
 */
package unnamed;

public interface LicenseCallback {
}
