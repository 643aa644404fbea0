package unnamed;

import java.util.Comparator;
import java.util.LinkedList;

/**
 * A list of process items kept in the order set by its comparator. sort() re-orders the list in
 * place; the comparator may be changed by subclasses between sorts.
 */
public class ProcessListBase<T> extends LinkedList<T> {
    public final Comparator<T> comparator;

    public ProcessListBase(Comparator<T> comparator) {
        super();
        this.comparator = comparator;
    }

    /**
     * Sorts the items with the list's comparator, under the same lock the subclasses use.
     */
    public synchronized void sort() {
        super.sort(comparator);
    }
}
