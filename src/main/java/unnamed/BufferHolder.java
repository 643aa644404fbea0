/*
 * Abstract holder of a byte array and its size; the constructor stores nothing.
 */
package unnamed;

public abstract class BufferHolder {
    public byte[] data;
    public int size;

    public BufferHolder(Owner owner) {
    }
}
