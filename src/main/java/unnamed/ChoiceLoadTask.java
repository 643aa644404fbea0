/*
 * Loads sensors and widgets for a PickerDialog in the background, then decides what the dialog
 * shows. doInBackground stores both arrays on the owner and sets each sensor's label from its
 * string resource. It also notes the type of the sensor whose id equals owner.selected and picks
 * the widget slot of that type. onPostExecute then closes the dialog when no sensors exist, opens
 * the detail for the matched slot, or shows the full list.
 */
package unnamed;

import android.content.Context;

public class ChoiceLoadTask extends TaskRunner<Void, Void, Void> {
    /**
     * Stays null when no sensor matches owner.selected or no slot has the matched type;
     * onPostExecute then shows the list.
     */
    public ItemSlot selected = null;
    public final Context context;
    public final PickerDialog owner;

    public ChoiceLoadTask(final PickerDialog owner, final Context context) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        this.owner = owner;
        this.context = context;
    }

    @Override
    public Void doInBackground(final Void... params) {
        // Load sensors and widgets
        final Capabilities capa = UiHelper.getWidgetsProvider();
        owner.items = capa.getSensors();
        owner.entries = capa.getWidgets();

        // Find the type of the selected item
        StatusItemType selectedEntry = null;
        for (int iii = 0; iii < owner.items.length; iii++) {
            AppEntry2 app = owner.items[iii];
            app.label = context.getString(app.nameRes);
            if (app.id == owner.selected) {
                selectedEntry = app.type;
            }
        }

        // Find the entry of that type
        for (int iii = 0; iii < owner.entries.length; iii++) {
            ItemSlot app = owner.entries[iii];
            final String s = context.getString(app.labelRes);
            // If several slots share the selected type, the loop keeps the last one.
            if (selectedEntry != null && app.item == selectedEntry) {
                selected = app;
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(final Void result) {
        // No UI in background thread after cancellation
        if (isCancelled()) {
            return;
        }

        if (owner.items == null || owner.items.length == 0) {
            owner.dismiss();
        } else if (selected != null) {
            owner.showDetail(selected, owner.selected);
        } else {
            owner.showList();
        }
    }
}
