package unnamed;

/**
 * It declares no members and only tags the implementing types.
 */
public interface Marker {
}
