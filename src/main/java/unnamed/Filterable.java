package unnamed;

/**
 * Marks an app list fragment that offers the All/User/System app filter in its menu.
 */
public interface Filterable {
}
