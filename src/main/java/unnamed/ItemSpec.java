/*
 * Holds the display and launch settings of one entry in public mutable fields that any holder can
 * change after construction. The short constructor fills only checkable, icon and summary, leaving
 * every other field at its default. The long one fills the launch, version-range, ordering and
 * extra fields instead. Neither constructor sets title or subtitle.
 */
package unnamed;

public class ItemSpec {
    public int iconRes;
    public String summary;
    public String title;
    public String subtitle;
    public String action;
    public String category;
    public int minVersion;
    public int maxVersion;
    public Class<?> targetClass;
    public boolean checkable;
    public int requestCode;
    public int sortOrder;

    public int extraA;
    public int extraB;

    /**
     * Written out as false although a boolean field would default to false anyway.
     */
    public boolean visible = false;

    public ItemSpec(boolean checkable, int iconRes, String text) {
        this.checkable = checkable;
        this.iconRes = iconRes;
        this.summary = text;
    }

    /**
     * The argument order is minVersion, maxVersion, sortOrder, extraA, extraB, so swapping two
     * adjacent ints at a call site still compiles.
     */
    public ItemSpec(boolean checkable, int iconRes, Class<?> targetClass, int requestCode, String action, String category, int minVersion, int maxVersion, int sortOrder, int extraA, int extraB) {
        this.checkable = checkable;
        this.iconRes = iconRes;
        this.targetClass = targetClass;
        this.requestCode = requestCode;
        this.action = action;
        this.category = category;
        this.minVersion = minVersion;
        this.sortOrder = sortOrder;
        this.maxVersion = maxVersion;
        this.extraA = extraA;
        this.extraB = extraB;
    }
}
