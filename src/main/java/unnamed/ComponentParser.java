/*
 * Collects activity and receiver entries from parsed manifest XML into the parent reader as
 * start-tag events arrive. Each activity or receiver tag creates a new entry, resolves its name
 * against the parent's package name and appends it to the parent's list at once. Later action tags
 * add their names to that entry, because parent.current is only replaced on the next activity or
 * receiver tag. Text and document-end events are ignored.
 */
package unnamed;

import java.util.ArrayList;

/**
 * XML components parser implementation
 * 
 */
public class ComponentParser implements XmlHandler {
    public final ApkManifestReader parent;

    /**
     * Name of the most recent start tag; it is only overwritten by the next start tag.
     */
    public String currentTag;

    public ComponentParser(ApkManifestReader parent) {
        this.parent = parent;
        this.currentTag = null;
    }

    @Override
    public void onDocumentEnd() {
        // Nothing
    }

    @Override
    public void onTagText(String text) {
        // Nothing
    }

    @Override
    public void handleStartTag(ItemGroup prop) {
        currentTag = prop.name;

        if (currentTag.equals("activity") || currentTag.equals("receiver")) {
            parent.current = new ApkManifestReader.ManifestInfo();

            // Get name
            ArrayList<LabelPair> items = prop.items;
            for (int i = 0; i < items.size(); i++) {
                LabelPair item = items.get(i);
                if (item.key.equals("name")) {
                    parent.current.className = item.value;
                    // With packageName "com.example": ".Main" becomes "com.example.Main" and "Main"
                    // becomes "com.example.Main". Names containing a dot are kept as they are.
                    if (parent.current.className.startsWith(".")) {
                        parent.current.className = parent.packageName
                                + parent.current.className;
                    } else if (!parent.current.className.contains(".")) {
                        parent.current.className = parent.packageName + "."
                                + parent.current.className;
                    }
                    // Only the first name attribute is used; an entry without one is still added
                    // below.
                    break;
                }
            }

            parent.manifests.add(parent.current);
        } else if (currentTag.equals("action")) {
            // Actions seen before any activity or receiver are dropped.
            if (parent.current != null) {
                // Get name
                ArrayList<LabelPair> items = prop.items;
                for (int i = 0; i < items.size(); i++) {
                    LabelPair item = items.get(i);
                    if (item.key.equals("name")) {
                        parent.current.actions.add(item.value);
                    }
                }
            }
        }
    }
}
