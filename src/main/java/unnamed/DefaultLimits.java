/*
 * Returns 256 for every key; the key argument is ignored.
 */
package unnamed;

public class DefaultLimits
{

    public int getLimit(String key) {
        return 256;
    }
    
}
