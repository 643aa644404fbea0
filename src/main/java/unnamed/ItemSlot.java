package unnamed;

/**
 * The constructor takes labelRes before iconRes, which differs from the field order.
 */
public class ItemSlot {
    public StatusItemType item;
    public int iconRes;
    public int labelRes;

    public ItemSlot(StatusItemType item, int labelRes, int iconRes) {
        this.item = item;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
    }
}
