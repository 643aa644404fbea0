/*
 * Keeps two string-keyed maps. findNames walks every value in entries, ignoring the keys, and
 * returns a new list of the names whose path equals the argument. The list is empty when none
 * match, and its order follows HashMap iteration.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NameRegistry {
    public Map<String, SkuDetails> views = new HashMap<>();
    public Map<String, NamedEntry> entries = new HashMap<>();

    public List<String> findNames(String path) {
        List<String> names = new ArrayList<>();
        for (NamedEntry entry : entries.values()) {
            if (entry.path.equals(path)) {
                names.add(entry.name);
            }
        }
        return names;
    }
}
