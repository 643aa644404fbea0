package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;

import lib3c.ui.widgets.lib3c_gradient_view;
import lib3c.ui.widgets.lib3c_text_view;

/**
 * Helper class to show a dialog allowing to select an item in a list
 */
public class PickerDialog extends ThemedDialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Full item list; showDetail narrows it to the entries whose type matches the chosen slot.
     */
    public AppEntry2[] items;
    /**
     * Top-level slots shown by showList; clicking one opens its items through showDetail.
     */
    public ItemSlot[] entries;
    public float textSize;
    public int iconSize;
    public boolean showAppButton;
    public boolean showNothingButton;
    public boolean showRemoveButton;
    public int nothingButtonId;
    /**
     * When set, slot 0 holds the skipped entry, so selected is one lower and reported indexes are
     * one higher.
     */
    public boolean skipped;

    /**
     * Result listener iface to receive the chosen index
     */
    public interface OnChoiceListener {
        /**
         * Called when an item has been chosen by the user
         * 
         * @param new_index the index of the chosen item
         */
        void onChoice(int new_index);
    }

    /**
     * Chained method to specify if nothing choice should show
     * 
     * @return the dialog
     */
    public PickerDialog withNothingButton() {
        showNothingButton = true;
        // The same resource id is used as the button text and as its view id, so onClick can
        // recognise the button.
        nothingButtonId = AppResourceIds2.nothing;
        return this;
    }

    /**
     * Show the main list view.
     */
    public final void showList() {
        // get context
        Context context = getContext();

        // main view : entries list and buttons
        LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);

        // add top gradient
        main.addView(new lib3c_gradient_view(context, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));

        // add list view
        ListView listView = new ListView(context);
        main.addView(listView);

        // add buttons
        LinearLayout hmain = buildButtons();
        main.addView(hmain);

        // set content and size in dialog
        setContentView(main, null);

        // Populate the list with adapter
        listView.setAdapter(new IconAdapter(this, entries));

        // Listen for entry selection
        listView.setOnItemClickListener(this);
    }

    /**
     * Dialog creator to initialize all
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get preferred font size
        textSize = Prefs.getFontSize();

        // Icon size
        iconSize = (int) (getContext().getResources().getDisplayMetrics().density * 32.0f);

        // set content view
        setContentView(LayoutIds4.at_loading);

        // set title
        setTitle(title);

        // async population
        Context context = getContext();
        new ChoiceLoadTask(this, context).executeUI();
    }

    /**
     * Dialog Click listener to handle app choice
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == nothingButtonId) {
            // call listener if any
            if (listener != null) {
                // Result codes: -1 means nothing. With a skipped entry and no app button, 0
                // selects the skipped slot instead.
                listener.onChoice(skipped & !showAppButton ? 0 : -1);
            }

            // don't forget to close the dialog
            dismiss();
        } else if (id == ViewIds4.app_icon) {
            if (listener != null) {
                // 0 is the app button's code; list entries are shifted up by one to leave it free.
                listener.onChoice(0);
            }

            // don't forget to close the dialog
            dismiss();
        } else if (id == ViewIds4.remove) {
            if (listener != null) {
                // -2 is the remove code, matching the highlight test in buildButtons.
                listener.onChoice(-2);
            }

            // don't forget to close the dialog
            dismiss();
        } else {
            // Any other view, such as the detail header row, goes back to the slot list.
            showList();
        }
    }

    /**
     * ArrayAdapter item click listener to detect item choice
     */
    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        // Slot rows carry an ItemSlot tag and open the detail list. Item rows carry an AppEntry2
        // tag and end the choice.
        if (v.getTag() instanceof ItemSlot) {
            showDetail((ItemSlot) v.getTag(), selected);
        } else {
            AppEntry2 entry = (AppEntry2) v.getTag();
            // call listener if any
            if (listener != null) {
                // Shift by one when slot 0 is taken by the app button or the skipped entry, e.g.
                // index 3 is reported as 4.
                listener.onChoice(!showAppButton && !skipped ? entry.id : entry.id + 1);
            }

            // don't forget to close the dialog
            dismiss();
        }
    }

    /**
     * Adapter class for the item list.
     */
    private static class PickerAdapter extends BaseAdapter {
        /**
         * Weak references, so the adapter does not keep the dialog or its context reachable.
         */
        public WeakReference<Context> contextRef;
        public WeakReference<PickerDialog> pickerRef;
        public AppEntry2[] items;
        public int selected;
        public float textSize;

        /**
         * Create an adapter for the dialog
         * 
         * @param picker the dialog to use for context and resources
         * @param items the list of items to show
         * @param selected the currently selected item index
         * @param textSize the text size to use
         */
        public PickerAdapter(PickerDialog picker, AppEntry2[] items, int selected, float textSize) {
            contextRef = new WeakReference<>(picker.getContext());
            pickerRef = new WeakReference<>(picker);
            this.items = items;
            this.selected = selected;
            this.textSize = textSize;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = contextRef.get();
            if (context == null) {
                // With the context or dialog gone, the recycled view is returned unchanged.
                return convertView;
            }
            PickerDialog dialog = pickerRef.get();
            if (dialog == null) {
                return convertView;
            }
            AppEntry2 item = items[position];
            if (item == null) {
                return convertView;
            }

            TextView textView;

            // Recylce existing or create a new view
            if (convertView == null) {
                LinearLayout view = new LinearLayout(context);
                convertView = view;
                textView = new lib3c_text_view(context);
                view.addView(textView);

                // Text size
                textView.setTextSize(textSize);
                ((LinearLayout.LayoutParams) textView.getLayoutParams()).gravity = Gravity.CENTER;
                ((LinearLayout.LayoutParams) textView.getLayoutParams()).setMargins(5, 5, 5, 5);

                // bigger area
                textView.setPadding(dialog.padding, dialog.padding, dialog.padding, dialog.padding);
            } else {
                // A recycled row always has its text view as child 0, as built above.
                textView = (TextView) ((LinearLayout) convertView).getChildAt(0);
            }

            // Set views content
            textView.setText(item.label);

            // tag to get back the original item
            convertView.setTag(item);

            // mark current as bold
            if (selected == item.id) {
                textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                // 0x20 alpha is about 12% opacity: a dark tint on the dark theme, a light tint
                // otherwise.
                convertView.setBackgroundColor(dialog.darkTheme ? 0x20000000 : 0x20FFFFFF);
            } else {
                textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                // Recycled views may carry the highlight, so it is cleared explicitly.
                convertView.setBackgroundColor(0);
            }

            return convertView;
        }
    }

    /**
     * Adapter class for the item icons
     */
    private static class IconAdapter extends BaseAdapter {
        public WeakReference<Context> contextRef;
        public WeakReference<PickerDialog> pickerRef;
        public ItemSlot[] entries;

        /**
         * Create an adapter for the widget dialog
         * 
         * @param picker the dialog to use for context and resources
         * @param entries the list of entries to show
         */
        public IconAdapter(PickerDialog picker, ItemSlot[] entries) {
            contextRef = new WeakReference<>(picker.getContext());
            pickerRef = new WeakReference<>(picker);
            this.entries = entries;
        }

        @Override
        public int getCount() {
            return entries.length;
        }

        @Override
        public Object getItem(int position) {
            return entries[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = contextRef.get();
            if (context == null) {
                return convertView;
            }
            PickerDialog dialog = pickerRef.get();
            if (dialog == null) {
                return convertView;
            }
            ItemSlot entry = entries[position];
            if (entry == null) {
                return convertView;
            }

            AppCompatImageView imageView;
            TextView textView;

            // Recylce existing or create a new view
            if (convertView == null) {
                // New rows come from buildRow already filled in; only recycled rows are updated
                // below.
                convertView = dialog.buildRow(entry);
            } else {
                LinearLayout view = (LinearLayout) convertView;
                // Child order (icon at 0, text at 1) must match buildRow.
                imageView = (AppCompatImageView) view.getChildAt(0);
                textView = (TextView) view.getChildAt(1);

                // Set views content
                imageView.setImageResource(entry.iconRes);
                textView.setText(entry.labelRes);
            }

            // tag to get back the original item
            convertView.setTag(entry);

            return convertView;
        }
    }

    /**
     * Current selected item
     */
    public int selected;
    /**
     * Current dialog theme DARK of not
     */
    public boolean darkTheme;
    /**
     * Standard padding value
     */
    public int padding;
    /**
     * Title of the dialog
     */
    public String title;
    /**
     * Result listener to callback
     */
    public OnChoiceListener listener;
    /**
     * Only keep entries whose widget passes the visibility check
     */
    public boolean checkFilter;
    /**
     * Filter out some entries depending on the app button
     */
    public boolean compact;

    /**
     * Constructor to receive various parameters from calling context
     * 
     * @param activity     the activity calling the dialog
     * @param title        the title of the dialog
     * @param selected     the currently selected item
     */
    public PickerDialog(Activity activity, String title, int selected) {
        super(activity);

        this.title = title;
        this.selected = selected;
        this.darkTheme = Prefs.isDarkTheme();
        // Compact mode applies when CpuController reports no support; showDetail then drops some
        // entries.
        this.compact = !CpuController.isSupported(activity);
        
        // Standard padding
        this.padding = (int) (activity.getResources().getDisplayMetrics().density * 5.0f);
    }

    /**
     * Set the dialog to consider the first entry as a skipped entry (n-1 for selected index)
     * @return the dialog
     */
    public PickerDialog withSkipped() {
        skipped = true;
        // Keeps selected in the entries' numbering, e.g. 3 becomes 2. Each call shifts it again,
        // so call it once.
        selected--;
        return this;
    }

    /**
     * Build buttons section
     * @return the horizontal buttons cpntainer
     */
    public final LinearLayout buildButtons() {
        // get context
        Context context = getContext();

        LinearLayout hmain = new LinearLayout(context);

        // add app data button
        if (showAppButton) {
            Button button = new AppCompatButton(context);;
            button.setText(AppResourceIds2.display_icon);
            button.setId(ViewIds4.app_icon);
            button.setOnClickListener(this);
            // Both the app and nothing buttons are highlighted for -1; remove is highlighted for
            // -2.
            if (selected == -1) {
                button.setTextColor(Prefs.getHighlightColor());
            }
            // Weight 1 on each button gives the buttons equal widths.
            hmain.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }
        if (showRemoveButton) {
            Button button = new AppCompatButton(context);;
            button.setText(AppResourceIds2.remove);
            button.setId(ViewIds4.remove);
            button.setOnClickListener(this);
            if (selected == -2) {
                button.setTextColor(Prefs.getHighlightColor());
            }
            hmain.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }
        // add nothing button
        if (showNothingButton) {
            Button button = new AppCompatButton(context);;
            button.setText(nothingButtonId);
            button.setId(nothingButtonId);
            button.setOnClickListener(this);
            if (selected == -1) {
                button.setTextColor(Prefs.getHighlightColor());
            }
            hmain.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }

        // Any button ? else return the empty layout
        if (!showAppButton && !showRemoveButton && !showNothingButton) {
            // With no buttons, the bare empty row is returned without the separator line.
            return hmain;
        }

        // Main layout to contain buttons
        LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);

        // add top gradient
        main.addView(new lib3c_gradient_view(context, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // Important : layout must contains the buttons
        main.addView(hmain);

        return main;
    }

    /**
     * Create a row view with current style
     * @param entry the item content
     * @return the row
     */
    public final LinearLayout buildRow(ItemSlot entry) {
        // get context
        Context context = getContext();

        // main view : icon + text
        LinearLayout main = new LinearLayout(context);
        AppCompatImageView icon = new AppCompatImageView(context);
        lib3c_text_view text = new lib3c_text_view(context);
        // Icon first, then text; IconAdapter relies on this child order when recycling rows.
        main.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

        // Image margin
        ((LinearLayout.LayoutParams) icon.getLayoutParams()).setMargins(5, 5, 5, 5);
        main.addView(text);

        // Text size
        text.setTextSize(textSize);
        ((LinearLayout.LayoutParams) text.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        ((LinearLayout.LayoutParams) text.getLayoutParams()).setMargins(10, 5, 5, 5);

        // bigger area
        text.setPadding(padding, padding, padding, padding);

        // Set views content
        icon.setImageResource(entry.iconRes);
        text.setText(entry.labelRes);

        return main;
    }

    /**
     * Convert detail view and display items list
     * @param entry the entry to display details of
     * @param current the currently selected item
     */
    public final void showDetail(ItemSlot entry, int current) {
        // get context
        Context context = getContext();

        // main view : entry header and items
        LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);

        // add top gradient
        main.addView(new lib3c_gradient_view(context, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));

        // entry shown as a row
        LinearLayout subView = buildRow(entry);
        main.addView(subView);

        // collapse indicator at left for show back
        AppCompatImageView icon = new AppCompatImageView(context);
        if (darkTheme) {
            icon.setImageResource(DrawableIds5.navigation_collapse_light);
        } else {
            icon.setImageResource(DrawableIds5.navigation_collapse);
        }
        // Index 0 puts the collapse icon left of the slot's icon and text.
        subView.addView(icon, 0);
        ((LinearLayout.LayoutParams) icon.getLayoutParams()).gravity = Gravity.CENTER;

        // clicking the row goes back to the main list
        subView.setOnClickListener(this);

        // add separator
        main.addView(new lib3c_gradient_view(context, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // main content : items brief description
        ListView listView = new ListView(context);
        main.addView(listView);

        // add buttons
        LinearLayout hmain = buildButtons();
        main.addView(hmain);

        // set content and size in dialog
        setContentView(main, null);

        // current item (meta)
        StatusItemType current_entry = entry.item;

        // select items of this type
        ArrayList<AppEntry2> filtered = new ArrayList<>();
        for (AppEntry2 test : items) {
            // Types are compared by identity.
            if (test.type != current_entry) {
                continue;
            }

            /*
             * optional removal of some entries
             */
            if (compact) {
                // Compact mode hides entry 8 when the app button is shown, and entry 7 otherwise.
                if (showAppButton && test.id == 8) {
                    continue;
                }
                
                if (!showAppButton && test.id == 7) {
                    continue;
                }
            }

            /*
             * check the widget capabilities when requested
             */
            if (skipped || checkFilter) {
                // The first public constructor is called with (context, null). If there is
                // none, or it throws, the entry is kept.
                Constructor<?>[] constructors = test.dataClass.getConstructors();
                if (constructors.length != 0) {
                    try {
                        WidgetData widget = (WidgetData) constructors[0].newInstance(context, null);

                        // skip if not resizeable or not visible as requested
                        if (skipped && !widget.isResizable())
                            continue;
                        if (checkFilter && !widget.isVisible())
                            continue;
                    } catch (Exception e) {
                        // just ignore
                    }
                }
            }
            filtered.add(test);
        }

        // current decides which row is shown in bold.
        ListAdapter adapter = new PickerAdapter(this, filtered.toArray(new AppEntry2[0]), current, textSize);
        listView.setAdapter(adapter);

        // Listen for item selection
        listView.setOnItemClickListener(this);
    }

}
