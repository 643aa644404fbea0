/*
 * Shows a donation dialog whose buttons are filled in from the store's product details. The three
 * arrays are parallel by index: donateKeys[i] is the product key, and buttonIds[i] and valueIds[i]
 * are the views that show its label and its second detail. When PurchaseManager.init calls back,
 * each key that has details gets a visible, clickable button. A click launches the purchase for
 * the key at that button's index and then closes the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

import lib3c.ui.widgets.lib3c_button;
import lib3c.ui.widgets.lib3c_text_view;

/**
 * Donate dialog
 */
public class DonateDialog extends ThemedDialog implements View.OnClickListener {
    public static String[] donateKeys = new String[] { "donate_1", "donate_2", "donate_5", "donate_10", "donate_20" };
    public int[] buttonIds = new int[] { ViewIds.donate_1,  ViewIds.donate_2,  ViewIds.donate_5,  ViewIds.donate_10,  ViewIds.donate_20 };
    public int[] valueIds = new int[] { ViewIds.donate_1_value, ViewIds.donate_2_value, ViewIds.donate_5_value, ViewIds.donate_10_value, ViewIds.donate_20_value };

    public DonateDialog(Activity context) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds2.at_donate);

        final Context owner = getContext();

        // Call PurchaseManager class
        PurchaseManager.init(owner, donateKeys, false, dummy -> {
            for (int i = 0; i < donateKeys.length; i++) {
                // Details come back as an array whose first item is the button label and whose
                // second item is shown beside it. A null result means the key has no details, so
                // both of its views are hidden.
                String[] returnedValues = PurchaseManager.getSkuDetails(donateKeys[i]);

                if (returnedValues != null) {
                    // Strips the app name suffix from the label, so with app name App, the label
                    // Donate 5 (App) becomes Donate 5.
                    String label = returnedValues[0]
                            .replace(" (" + owner.getString(StringIds.app_name) + ")", "");

                    lib3c_button button = (lib3c_button) findViewById(buttonIds[i]);
                    if (button != null) {
                        button.setText(label);
                        button.setOnClickListener(DonateDialog.this);
                        button.setVisibility(View.VISIBLE);
                    }
                    lib3c_text_view value = (lib3c_text_view) findViewById(valueIds[i]);
                    if (value != null) {
                        value.setText(returnedValues[1]);
                        value.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    View vb = findViewById(buttonIds[i]);
                    if (vb != null) {
                        vb.setVisibility(View.GONE);
                    }
                    View vt = findViewById(valueIds[i]);
                    if (vt != null) {
                        vt.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handle clicks - launch purchase
        int id = v.getId();
        // Maps the clicked view back to its key by index. The dialog is dismissed even when no id
        // matches.
        for (int i = 0; i < donateKeys.length; i++) {
            if (buttonIds[i] == id) {
                PurchaseManager.launchPurchase(activity, donateKeys[i], true);
                break;
            }
        }

        // Dismiss the dialog
        dismiss();
    }
}
