package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Stand-in for the store's in-app billing service (outside code, not rebuilt) and for binding to
 * it. It answers UNPAID: billing is supported, but the store lists no item, so there are no
 * details and no purchases; a purchase is refused with ITEM_UNAVAILABLE (4), which takes the
 * app's own "unable to buy" path, and a consumption answers ITEM_NOT_OWNED (8). No switch makes
 * it answer paid.
 */
public class BillingService extends Binder {
    /**
     * Plays the system binding the app to the store: the connection receives this stand-in later,
     * on the main looper, as it would a bound service.
     *
     * @return true: the stand-in store is always there
     */
    public static boolean bind(Context context, ServiceConnection connection) {
        new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(
                new ComponentName(context, BillingService.class), new BillingService()));
        return true;
    }

    /**
     * @return the service behind a binder from bind, or null
     */
    public static BillingService asInterface(IBinder binder) {
        return binder instanceof BillingService ? (BillingService) binder : null;
    }

    public int checkBillingSupport(int apiVersion, String packageName, String type) throws RemoteException {
        return 0;
    }

    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) throws RemoteException {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("DETAILS_LIST", new ArrayList<>());
        return result;
    }

    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
        return result;
    }

    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) throws RemoteException {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 4);
        return result;
    }

    public int consumePurchase(int apiVersion, String packageName, String token) throws RemoteException {
        return 8;
    }
}
