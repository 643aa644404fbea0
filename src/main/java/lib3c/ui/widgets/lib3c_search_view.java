package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.R;
import androidx.appcompat.widget.SearchView;

import unnamed.SearchDatabase;
import unnamed.SearchSuggestionAdapter;

/**
 * A search view that offers suggestions from its search history
 */
public class lib3c_search_view extends SearchView {
    public SearchDatabase history;

    /**
     * Instantiates a new lib3c search view.
     *
     * @param context Application context
     */
    public lib3c_search_view(Context context) {
        super(context);
        initHelper();
    }

    /**
     * Instantiates a new lib3c search view.
     *
     * @param context  Application context
     * @param attrs    XML attributes
     * @param defStyle Default style attribute
     */
    public lib3c_search_view(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelper();
    }

    /**
     * Instantiates a new lib3c search view.
     *
     * @param context Application context
     * @param attrs   XML attributes
     */
    public lib3c_search_view(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.searchViewStyle);
        initHelper();
    }

    /**
     * Init search history helper
     */
    public final void initHelper() {
        // Each view owns one SearchDatabase until releaseResources or updateSuggestions releases
        // it.
        history = new SearchDatabase(getContext());
    }

    /**
     * Show a list of suggestions in the view
     *
     * @param query String to filter suggestions with
     */
    public void showSuggestions(final String query) {
        // The adapter keeps the history cursor; releaseResources closes it.
        setSuggestionsAdapter(new SearchSuggestionAdapter(getContext(), history.getHistoryCursor(query, ""), query));
    }

    /**
     * Update the shown list of suggestions
     *
     * @param query String to filter suggestions with
     */
    public void updateSuggestions(final String query) {
        // Reopens the history database before querying. An adapter must already be installed by
        // showSuggestions. changeCursor closes the previous cursor.
        if (history != null) {
            history.release();
            history = null;
        }
        history = new SearchDatabase(getContext());
        getSuggestionsAdapter().changeCursor(history.getHistoryCursor(query, ""));
    }

    /**
     * Release the suggestion cursors and the search history
     */
    public void releaseResources() {
        // Assumes the installed adapter is the SearchSuggestionAdapter that showSuggestions sets.
        SearchSuggestionAdapter adapter = (SearchSuggestionAdapter) getSuggestionsAdapter();
        if (adapter != null) {
            adapter.closeCursors();
            adapter.changeCursor(null);
        }

        // history is nulled so a later call, such as from finalize, does not release it twice.
        if (history != null) {
            history.release();
            history = null;
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();

        releaseResources();
    }
}
