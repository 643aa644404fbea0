/*
 * Holds one expandable group of storage entries with its display flags and a change callback. The
 * constructor stores the flags, putting onlyOne into selected, and creates an empty children list.
 * addItems wraps each given entry in a FileItem2, appends it to items and returns the group so
 * calls can be chained.
 */
package unnamed;

import java.util.ArrayList;

public class ComponentGroup {
    public StorageFile            first;
    public StorageFile            second;
    public boolean              expanded;
    public boolean              enabled;
    public boolean              selected;
    public Callback             listener;
    public ArrayList<FileItem2> items = new ArrayList<>();
    /**
     * Starts empty; addItems fills items, not this list.
     */
    public ArrayList<StorageFile> children;

    public ComponentGroup(StorageFile g1, boolean onlyOne, 
            StorageFile g2, boolean exp, boolean enabled, 
            Callback listener) {
        this.selected = onlyOne;
        this.first = g1;
        this.second = g2;
        this.expanded = exp;
        this.enabled = enabled;
        this.listener = listener;
        children = new ArrayList<>();
    }

    /**
     * The parameter shadows the children field, so the field is left untouched.
     */
    public ComponentGroup addItems(ArrayList<? extends StorageFile> children) {
        for (int i = 0, n = children.size(); i < n; ++i) {
            FileItem2 item = new FileItem2(null, children.get(i));
            items.add(item);
        }
        return this;
    }

    /**
     * Receives the enabled state together with the group it concerns.
     */
    public interface Callback {
        void onResult(boolean enabled, ComponentGroup group);
    }
}
