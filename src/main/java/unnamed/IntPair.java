/*
 * Mutable holder for two ints, both starting at zero.
 */
package unnamed;

public class IntPair {
	public int first;
	public int second;
}
