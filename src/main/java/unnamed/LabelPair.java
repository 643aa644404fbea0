/*
 * Plain holder pairing a string key with a string value.
 */
package unnamed;

public class LabelPair {
    public String key;
    public String value;
}
