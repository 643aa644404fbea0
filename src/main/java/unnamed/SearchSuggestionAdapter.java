/*
 * Shows saved search strings from a cursor and filters them case-insensitively on column 1 through
 * FilterCursor. Clicking a row's image stores that row's text as a search for the adapter's query
 * and reloads the list. The cursor the adapter is built with is kept as sourceCursor: filtering
 * starts from it, swapping never closes it, and only closeCursors does. Rows get backgrounds by
 * their place in the list.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cursoradapter.widget.CursorAdapter;

/**
 *
 * CursorAdapter for search suggestions.
 *
 *
 */
public class SearchSuggestionAdapter extends CursorAdapter implements FilterQueryProvider,
        View.OnClickListener {

    public Context context;

    public String query;

    /**
     * Unfiltered cursor that every filter wraps; it is not replaced when onClick loads a new
     * cursor.
     */
    public Cursor sourceCursor;

    public TextView textView;

    public SearchSuggestionAdapter(Context context, Cursor cursor, String query) {
        super(context, cursor, false);

        this.context = context;
        this.query = query;

        this.sourceCursor = cursor;
        setFilterQueryProvider(this);
    }

    /**
     * Swaps in null, then closes the source, the previously shown cursor unless it is the source,
     * and whatever is still current if the swap failed, so no cursor is closed twice. Closing a
     * FilterCursor does nothing, which is why the source is closed separately.
     */
    @SuppressLint("RestrictedApi")
    public void closeCursors() {
        Cursor old = null;
        try {
            old = super.swapCursor(null);
        } catch (Throwable ignored) {
        }
        if (sourceCursor != mCursor && sourceCursor != null) {
            sourceCursor.close();
        }
        if (old != null && old != sourceCursor) {
            old.close();
        }
        if (mCursor != null) {
            mCursor.close();
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        if (cursor != null) {
            final String search = cursor.getString(cursor.getColumnIndex("search_string"));
            ((TextView) view.findViewById(IdRes4.text)).setText(search);
            applyBackground(view, cursor.getPosition(), cursor.getCount());
        }
    }

    /**
     * Change the cursor instance.
     */
    @Override
    public void changeCursor(Cursor cursor) {
        // Swaps only when the cursor differs, and closes the old one unless it is the source or
        // the new cursor, since both stay in use. Errors are logged instead of thrown, and the
        // data set is announced as changed either way.
        try {
            Cursor old = null;
            if (cursor != mCursor) {
                old = super.swapCursor(cursor);
            }
            if (old != null && old != sourceCursor && old != cursor) {
                old.close();
            }
            notifyDataSetChanged();
        } catch (Throwable e) {
            AppUtils.logCrash(e, true);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View view = inflater.inflate(LayoutRes5.at_search_item, parent, false);
        // Each row's image holds its own TextView as its tag, so onClick reads the clicked row and
        // not the textView field, which only points at the last inflated row.
        textView = view.findViewById(IdRes4.text);
        final ImageView imageView = (AppCompatImageView) view.findViewById(IdRes4.img);
        imageView.setTag(textView);
        imageView.setOnClickListener(this);
        UiHelper.applyTheme(context, (ViewGroup) view);

        if (cursor != null) {
            applyBackground(view, cursor.getPosition(), cursor.getCount());
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        TextView srcvwText = (TextView) v.getTag();
        String srch = srcvwText.getText().toString();

        // Records the clicked text under the current query, rereads the saved searches with an
        // empty filter and shows them; the database is closed before the cursor is used.
        SearchDatabase db = new SearchDatabase(context);
        db.addSearch(query, srch);
        Cursor searchesCursor = db.querySearches(query, "");
        db.close();

        changeCursor(searchesCursor);
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        // A null constraint shows the unfiltered source; any other constraint wraps it in a
        // FilterCursor on column 1. With no source there is nothing to show.
        if (constraint == null) {
            return sourceCursor;
        } else if (sourceCursor != null) {
            return new FilterCursor(sourceCursor, constraint.toString(), 1);
        } else {
            return null;
        }
    }

    @SuppressLint("RestrictedApi")
    public String getSearchStringAt(int pos) {
        // Moves the current cursor to pos and reads search_string there; returns an empty string
        // when no cursor is set.
        if (mCursor != null) {
            mCursor.moveToPosition(pos);
            return mCursor.getString(mCursor.getColumnIndex("search_string"));
        }
        return "";
    }

    /**
     * Apply appropriate search entry background.
     *
     * @param view View to set background
     * @param pos Position of the view
     * @param count Total number of views
     */
    public final void applyBackground(View view, int pos, int count) {
        // Picks one of four backgrounds by place: a single row, the first of several, the last of
        // several, or one in between. With count 3, rows 0, 1 and 2 get the parent, childs and
        // child shadows, and the light or dark variant follows the theme.
        if (pos == 0) {
            if (pos == count - 1) {
                view.setBackgroundResource(Prefs.isLightTheme() ? DrawableRes3.drop_shadow_light
                        : DrawableRes3.drop_shadow_dark);
            } else {
                view.setBackgroundResource(Prefs.isLightTheme() ? DrawableRes3.drop_shadow_parent_light
                        : DrawableRes3.drop_shadow_parent_dark);
            }
        } else {
            if (pos == count - 1) {
                view.setBackgroundResource(Prefs.isLightTheme() ? DrawableRes3.drop_shadow_child_light
                        : DrawableRes3.drop_shadow_child_dark);
            } else {
                view.setBackgroundResource(Prefs.isLightTheme() ? DrawableRes3.drop_shadow_childs_light
                        : DrawableRes3.drop_shadow_childs_dark);
            }
        }
    }

    /**
     * Helper class to filter a cursor on a column.
     */
    private static class FilterCursor extends CursorWrapper {

        public int column;

        public int count;

        public String searchLower;

        /**
         * Maps each filtered index to a row of the wrapped cursor. count is how many entries are
         * valid, and position is the filtered index, not the wrapped row.
         */
        public int[] positions;

        public int position = 0;

        public FilterCursor(Cursor cursor, String search, int column) {
            super(cursor);

            this.searchLower = search.toLowerCase();
            this.column = column;

            // Keeps rows whose column text contains the lower-cased search, in order: rows abc,
            // xbz, q with search B give positions 0 and 1 and count 2. An empty search maps every
            // row to itself.
            if (searchLower.length() != 0) {
                count = super.getCount();
                positions = new int[count];
                for (int i = 0; i < count; i++) {
                    super.moveToPosition(i);
                    final String str = getString(this.column);
                    if (str.toLowerCase().contains(searchLower)) {
                        positions[position++] = i;
                    }
                }
                count = position;
                position = 0;
                super.moveToFirst();
            } else {
                count = super.getCount();
                positions = new int[count];
                for (int i = 0; i < count; i++) {
                    positions[i] = i;
                }
                position = 0;
            }
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public int getPosition() {
            return position;
        }

        @Override
        public boolean move(int offset) {
            return moveToPosition(position + offset);
        }

        @Override
        public boolean moveToFirst() {
            return moveToPosition(0);
        }

        @Override
        public boolean moveToLast() {
            return moveToPosition(count - 1);
        }

        @Override
        public boolean moveToNext() {
            return moveToPosition(position + 1);
        }

        @Override
        public boolean moveToPosition(int position) {
            // Out-of-range moves return false and leave position unchanged; valid ones move the
            // wrapped cursor to the mapped row.
            if (position >= count || position < 0)
                return false;
            else {
                this.position = position;
                return super.moveToPosition(positions[position]);
            }
        }

        @Override
        public boolean moveToPrevious() {
            return moveToPosition(position - 1);
        }

        /**
         * Do not close cursor.
         */
        @Override
        public void close() {
        }
    }

}
