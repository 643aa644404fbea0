package unnamed;

/**
 * Receives the content of a document read by XmlParser, in document order.
 */
public interface XmlHandler {
    /**
     * A start tag: its name and its attributes as key/value pairs.
     */
    void handleStartTag(ItemGroup prop);

    void onTagText(String text);

    void onDocumentEnd();
}
