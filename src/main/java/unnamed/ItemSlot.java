package unnamed;

/**
 * The constructor takes index before count, which differs from the field order.
 */
public class ItemSlot {
    public StatusItemType item;
    public int count;
    public int index;

    public ItemSlot(StatusItemType item, int index, int count) {
        this.item = item;
        this.index = index;
        this.count = count;
    }
}
