package unnamed;

/**
 * Told which favorite was picked in the favorites dialog.
 */
public interface FavoriteCallback {
    void onFavoriteSelected(String path);
}
