/*
 * Shows an editable table of this app's string resources for translation into the device's current
 * language. TranslationAdapter holds parallel arrays (keys, defaults and translations) that share
 * one index, plus an order array that maps list positions to that index. Rows open an edit dialog
 * that writes back into translations. Search scans the same arrays in display order.
 * TranslationLoadTask is started in onCreate, and the arrays are read back from the
 * translation_table list's adapter: onStop passes them to TranslationSaver, and the send menu item
 * passes them to TranslationShareTask.
 */
package lib3c.ui.settings.activities;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import java.lang.ref.WeakReference;
import java.util.Locale;

import lib3c.ui.widgets.lib3c_search_view;

import unnamed.Prefs;
import unnamed.ConfirmAction;
import unnamed.ButtonIconProvider;
import unnamed.DrawableResIds;
import unnamed.ViewIds2;
import unnamed.BaseActivity;
import unnamed.LayoutIds2;
import unnamed.MenuResIds;
import unnamed.AppResourceIds;
import unnamed.TranslationLoadTask;
import unnamed.TranslationSaver;
import unnamed.ScalableDialogBuilder;
import unnamed.TranslationShareTask;
import unnamed.FileFactory;
import unnamed.ConfirmDialog;

/**
 * Acts as the search view's query listener, so submitting a query runs onQueryTextSubmit below.
 */
public class lib3c_translate extends BaseActivity implements SearchView.OnQueryTextListener, ButtonIconProvider {
    public        lib3c_search_view searchView;
    public        MenuItem          searchMenuItem;
    /**
     * Taken from the resource configuration in onCreate and used through getLocale to lowercase
     * translations while searching.
     */
    public        Locale            locale;

    /**
     * getCount uses keys.length, so order must have at least that many entries and each of them
     * must be a valid index into all three arrays.
     */
    public static class TranslationAdapter extends BaseAdapter implements View.OnClickListener {
        public String[]               keys;
        public String[]               defaults;
        public String[]               translations;
        public int[]                  order;
        /**
         * Held weakly so the adapter does not keep a finished activity alive; each method fetches
         * it and stops or falls back when it is gone.
         */
        public WeakReference<lib3c_translate> activityRef;
        /**
         * Captured from the first inflated row's EditText and restored by the dialog's OK handler
         * when a saved translation differs from both the default and the current resource text.
         */
        public ColorStateList         textColors;

        public TranslationAdapter(lib3c_translate activity, String[] keys, String[] translations, String[] defaults, int[] order) {
            activityRef = new WeakReference<>(activity);
            this.keys = keys;
            this.translations = translations;
            this.defaults = defaults;
            this.order = order;
        }

        @Override
        public int getCount() {
            return keys.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not an entry from the arrays.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            lib3c_translate activity = activityRef.get();
            if (activity == null)
                return view != null || parent == null ? view : new View(parent.getContext());

            EditText translationText;
            if (view == null) {
                view = activity.getLayoutInflater().inflate(LayoutIds2.at_translate_item, parent, false);
                translationText = view.findViewById(ViewIds2.translation);
                // The field cannot take focus, so a tap reaches the click listener and opens the
                // edit dialog instead of editing inline.
                translationText.setFocusable(false);
                translationText.setFocusableInTouchMode(false);
                // The row's tag holds its EditText, and the EditText's own tag holds the data
                // index it shows (set below), which recycling and the dialog both read.
                view.setTag(translationText);
                if (textColors == null) {
                    textColors = translationText.getTextColors();
                }
                TextView originalText = view.findViewById(ViewIds2.original);
                originalText.setTextColor(Prefs.getTextColor());
            } else {
                // Before reuse, the text of the recycled row is copied back into translations at
                // the index it was showing, when it showed that stored translation, so scrolling
                // keeps typed text.
                translationText = (EditText) view.getTag();
                TextView originalText = view.findViewById(ViewIds2.original);
                int index = (int) translationText.getTag();
                if (index > 0 && index < keys.length && translations[index].length() != 0
                        && activity.getResources().getIdentifier(keys[index], "string", activity.getPackageName()) != 0) {
                    translations[index] = translationText.getText().toString();
                }
            }
            // Records which data index this row now shows, so a later recycle or OK press writes
            // to the right slot.
            translationText.setTag(order[position]);
            // Only keys that resolve to a string resource in this package get their texts set.
            int id = activity.getResources().getIdentifier(keys[order[position]], "string", activity.getPackageName());
            if (id != 0) {
                final String originalValue = defaults[order[position]];
                String original = "";
                // If lookup fails, original stays "" and the comparisons below treat it as
                // different from everything but an empty value.
                try {
                    original = activity.getString(id);
                } catch (Exception e) {
                    // ignore
                }
                TextView originalText = view.findViewById(ViewIds2.original);
                originalText.setText(originalValue);
                // With no stored translation, the field shows a gray hint. It is blank when the
                // current resource text equals the default; otherwise it shows the current
                // localized text, e.g. default "Cancel" and resource "Annuler" show a gray
                // "Annuler".
                if (translations[order[position]].length() == 0) {
                    translationText.setTextColor(Color.GRAY);
                    if (original.equals(originalValue)) {
                        translationText.setText("");
                    } else {
                        translationText.setText(original);
                    }
                } else {
                    translationText.setText(translations[order[position]]);
                    // A stored translation equal to the current resource text is shown gray; any
                    // other stored translation gets the theme's plain text color.
                    if (original.equals(translations[order[position]])) {
                        translationText.setTextColor(Color.GRAY);
                    } else {
                        translationText.setText(translations[order[position]]);
                        if (Prefs.isLightTheme()) {
                            translationText.setTextColor(Color.BLACK);
                        } else {
                            translationText.setTextColor(Color.WHITE);
                        }
                    }
                }
            }
            view.setOnClickListener(this);
            translationText.setOnClickListener(this);
            return view;
        }

        @Override
        public void onClick(View v) {
            final lib3c_translate activity = activityRef.get();
            if (activity == null)
                return;

            View    dialog_view = activity.getLayoutInflater().inflate(LayoutIds2.at_translate_item_edit, null, false);
            // Clicks can come from the EditText or the row, so this normalizes to the row, letting
            // both child views be found.
            v = v instanceof EditText ? (View) v.getParent() : v;
            final EditText text_in   = v.findViewById(ViewIds2.translation);
            final TextView text_out  = v.findViewById(ViewIds2.original);

            text_out.setTextColor(Prefs.getTextColor());

            final EditText edit_text = dialog_view.findViewById(ViewIds2.translation);
            edit_text.setFocusable(true);

            final TextView edit_value = dialog_view.findViewById(ViewIds2.original);

            // Set current text for editing
            String text = text_in.getText().toString();
            // An empty row field prefills the dialog with the default text so the user edits from
            // it.
            if (text.length() == 0) {
                edit_text.setText(text_out.getText());
            } else {
                edit_text.setText(text);
            }

            edit_value.setText(text_out.getText());
            edit_value.setTextColor(Prefs.getTextColor());

            ScalableDialogBuilder alertDialogBuilder = FileFactory.createWaitDialog(activity);
            alertDialogBuilder.setViewCompat(dialog_view);
            alertDialogBuilder.setPositiveButtonCompat(android.R.string.ok, (arg0, arg1) -> {
                // save the translation
                int index = (int) text_in.getTag();
                if (index < 0 || index >= translations.length) {
                    // ignore
                    return;
                }
                translations[index] = edit_text.getText().toString();
                text_in.setText(translations[index]);

                // Re-fetched because the dialog can outlive the activity that opened it.
                final lib3c_translate activity1 = activityRef.get();
                if (activity1 == null)
                    return;

                int id = activity1.getResources().getIdentifier(keys[index], "string", activity1.getPackageName());
                if (id != 0) {
                    // After saving, the color rules are: an empty value is gray; a value equal to
                    // the default is gray and its field is cleared; a value equal to the current
                    // resource text is gray; anything else uses the saved row colors.
                    if (translations[index].length() == 0)
                        text_in.setTextColor(Color.GRAY);
                    else if (translations[index].equals(defaults[index])) {
                        text_in.setTextColor(Color.GRAY);
                        text_in.setText("");
                    } else if (translations[index].equals(activity1.getString(id))) {
                        text_in.setTextColor(Color.GRAY);
                    } else {
                        text_in.setTextColor(textColors);
                    }
                } else {
                    text_in.setTextColor(textColors);
                }
            });
            alertDialogBuilder.setNegativeButtonCompat(android.R.string.cancel, null);
            alertDialogBuilder.buildStyledDialog(true);
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds2.at_translate);

        // Current locale
        Configuration config = getResources().getConfiguration();
        locale = config.locale;

        // Set title
        setTitle(getString(AppResourceIds.translation) + " - " + locale.getDisplayLanguage());

        new ConfirmDialog(this, ConfirmAction.TRANSLATION, AppResourceIds.yes_no_translation, null, false);

        // Load the translation table
        new TranslationLoadTask(this).execute(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuResIds.at_menu_translate, menu);

        searchMenuItem = menu.findItem(ViewIds2.menu_search);
        // The search view reports to this activity; onQueryTextSubmit also uses searchMenuItem,
        // which is set only here.
        searchView = FileFactory.setupSearchView(this, null, 0, null, searchMenuItem, this, null, null);
        searchView.setSubmitButtonEnabled(true);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The search view exists only once the options menu has been created.
        if (searchView != null)
            searchView.releaseResources();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == ViewIds2.menu_send) {
            // Send translations
            ListView tablea = findViewById(ViewIds2.translation_table);
            if (tablea != null) {
                TranslationAdapter adapter = (TranslationAdapter) tablea.getAdapter();
                if (adapter != null) {
                    String[] keys = adapter.keys;
                    String[] translations = adapter.translations;
                    // The share task gets a new defaults array of the same length whose entries
                    // are all null.
                    String[] defaults = new String[translations.length];
                    TranslationShareTask task = new TranslationShareTask(this, this, AppResourceIds.text_processing, DrawableResIds.share, true, false, keys, translations, defaults);
                    task.executeUI();
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        ListView table = findViewById(ViewIds2.translation_table);
        table.requestFocus();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        boolean found = false;

        // The query is lowercased with the default locale before matching.
        String what = query.length() == 0 ? null : query.toLowerCase(Locale.getDefault());

        ListView table = findViewById(ViewIds2.translation_table);
        if (table != null) {
            TranslationAdapter adapter = (TranslationAdapter) table.getAdapter();
            if (adapter != null) {
                int count = adapter.getCount();
                // Searching starts just after the first visible row and wraps around. With first
                // visible row 10 and 50 rows, it checks rows 11..49 and then 0..10, so repeated
                // submits step through matches.
                int first = table.getFirstVisiblePosition() + 1;
                int index = -1;
                lib3c_translate activity = adapter.activityRef.get();
                if (activity != null) {
                    for (int i = first; i < count; i++) {
                        // A row matches when its translation (lowercased in the activity locale)
                        // or its non-null default (lowercased in US English) contains the query.
                        if (adapter.translations[adapter.order[i]].toLowerCase(getLocale(activity)).contains(what)
                                || (adapter.defaults[adapter.order[i]] != null && adapter.defaults[adapter.order[i]].toLowerCase(Locale.US).contains(what))) {
                            found = true;
                            index = i;
                            break;
                        }
                    }
                    for (int i = 0; !found && i < first; i++) {
                        if (adapter.translations[adapter.order[i]].toLowerCase(getLocale(activity)).contains(what)
                                || (adapter.defaults[adapter.order[i]] != null && adapter.defaults[adapter.order[i]].toLowerCase(Locale.US).contains(what))) {
                            found = true;
                            index = i;
                            break;
                        }
                    }
                }

                if (found) {
                    table.setSelection(index);
                    // Scrolls so that the matching row sits at the top of the list.
                    table.setSelectionFromTop(index, 0);
                } else {
                    FileFactory.showMessage(this, getString(AppResourceIds.text_search_nothing_found), false);
                }
            }
        }

        // The search field collapses after every submit, whether or not a match was found.
        searchMenuItem.collapseActionView();
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        ListView table = findViewById(ViewIds2.translation_table);
        if (table != null) {
            TranslationAdapter adapter = (TranslationAdapter) table.getAdapter();
            if (adapter != null) {
                String[] keys = adapter.keys;
                String[] translations = adapter.translations;
                if (translations != null) {
                    // Store result
                    new TranslationSaver(this, new Object[]{keys, translations});
                }
            }
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing alone does not search; matching happens only on submit.
        return false;
    }

    public static Locale getLocale(lib3c_translate activity) {
        return activity.locale;
    }

    @Override
    public String getHelpUrl() {
        return "http://www.vendor.example/android/?q=node/2529";
    }
}
