package unnamed;

import android.content.Context;

/**
 * Loads sensors and widgets into the picker off the UI thread, then opens the widget entry whose
 * type matches the currently selected item.
 */
public class ChoiceLoadTask extends TaskRunner<Void, Void, Void> {
    public ItemSlot selected = null;
    public final Context context;
    public final PickerDialog owner;

    public ChoiceLoadTask(final PickerDialog owner, final Context context) {
        super(10);

        this.owner = owner;
        this.context = context;
    }

    @Override
    public Void doInBackground(final Void... params) {
        // Load sensors and widgets
        final Capabilities capa = UiHelper.getWidgetsProvider();
        PickerDialog.setItems(owner, capa.getSensors());
        PickerDialog.setEntries(owner, capa.getWidgets());

        // Find the type of the selected item
        StatusItemType selectedEntry = null;
        // Finds the type of the item whose id equals the selection. If several match, the last one
        // wins.
        for (int iii = 0; iii < PickerDialog.getItems(owner).length; iii++) {
            AppEntry2 app = PickerDialog.getItems(owner)[iii];
            final String s = context.getString(app.nameRes);
            if (app.id == PickerDialog.getSelected(owner)) {
                selectedEntry = app.type;
            }
        }

        // Find the entry of that type
        for (int iii = 0; iii < PickerDialog.getEntries(owner).length; iii++) {
            ItemSlot app = PickerDialog.getEntries(owner)[iii];
            final String s = context.getString(app.nameRes);
            // The last widget of that type is kept. selected stays null when the selection matched
            // nothing.
            if (selectedEntry != null && app.type == selectedEntry) {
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

        // No items dismisses the dialog, a matching entry opens its detail, and anything else
        // redraws the list.
        if (PickerDialog.getItems(owner) == null || PickerDialog.getItems(owner).length == 0) {
            owner.dismiss();
        } else if (selected != null) {
            PickerDialog.showDetail(owner, selected, PickerDialog.getSelected(owner));
        } else {
            PickerDialog.refresh(owner);
        }
    }
}
