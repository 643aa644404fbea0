/*
 * Confirm-dialog listener that opens the market details link for one fixed package id through
 * UiHelper.openUrl, only when confirmed is true.
 */
package unnamed;

import android.content.Context;

public final class MarketLinkCallback implements ConfirmDialog.ConfirmListener {
    public final Context context;

    public MarketLinkCallback(Context context2) {
        this.context = context2;
    }

    @Override
    public void onConfirm(boolean confirmed) {
        if (confirmed) {
            UiHelper.openUrl(this.context, "market://details?id=ccc71.tm");
        }
    }
}
