/*
 * Adds a favorite from a picked URI and refreshes the favorites adapter.
 */
package unnamed;

import android.net.Uri;

public class UriResultHandler extends ProgressListener {
    public final FavsAdapter owner;

    public UriResultHandler(FavsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success, Object[] result) {
        // Only a successful result holding exactly one Uri is used. For example, a URI ending in
        // "notes" is stored as "URI:notes" with the full URI string as its path.
        if (success && result != null && result.length == 1) {
            Uri uri = (Uri) result[0];
            FavoritesStore favs = new FavoritesStore(FavsAdapter.getActivity(owner));
            String name = "URI:" + uri.getLastPathSegment();
            String path = uri.toString();
            // Stored favorites are loaded only when the in-memory list is empty, so the new entry
            // is added to the full list and not to an empty one.
            if (favs.favorites.size() == 0)
                favs.loadFavorites();
            favs.addFavorite(name, path);
            // The adapter's name and path lists are replaced with the store's updated lists before
            // the store is released and the list view is invalidated.
            FavsAdapter.getFavs(UriResultHandler.this.owner).names = favs.getNames();
            FavsAdapter.getFavs(UriResultHandler.this.owner).paths = favs.getPaths();
            favs.release();
            owner.notifyDataSetInvalidated();
        }
    }

    @Override
    public void onFinished(boolean success) {
    }
}
