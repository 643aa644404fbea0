package unnamed;

/**
 * Marker type of BufferHolder's constructor argument; it carries nothing.
 */
public final class Owner {
}
