package unnamed;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.ListIterator;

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
     * Inserts the item before the first one that sorts after it, so that a list whose order was
     * set before it was filled stays in that order.
     */
    @Override
    public synchronized boolean add(T item) {
        ListIterator<T> it = listIterator();
        while (it.hasNext()) {
            if (comparator.compare(item, it.next()) < 0) {
                it.previous();
                break;
            }
        }
        it.add(item);
        return true;
    }

    /**
     * Sorts the items with the list's comparator, under the same lock the subclasses use.
     */
    public synchronized void sort() {
        super.sort(comparator);
    }
}
