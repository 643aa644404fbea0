package unnamed;

/**
 * Marks a source of application labels and icons that ProcessList can be handed to resolve its
 * items.
 */
public interface LabelSource {
}
