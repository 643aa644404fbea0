package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store's in-app billing service (API version 3): setup, inventory, purchase results
 * and consumption of in-app items. One asynchronous operation runs at a time; purchases are
 * accepted only when their signature matches the app's public key.
 */
public class BillingHelper {
    private static final String TAG = "3c.billing";

    /**
     * Told once setup has finished; code 0 means billing can be used.
     */
    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    /**
     * Told when a purchase flow has finished; the purchase is null unless it succeeded.
     */
    public interface BillingHelperListener {
        void onPurchaseFinished(BillingResult result, NamedEntry purchase);
    }

    /**
     * Told when a consumption has finished.
     */
    public interface BillingListener {
        void onResult(NamedEntry purchase, BillingResult result);
    }

    /**
     * Owner of an inventory query; DonationRestoreTask handles its result.
     */
    public interface QueryListener {
    }

    public Context context;
    public final String publicKey;
    public BillingService service;
    public ServiceConnection serviceConnection;
    public boolean disposed = false;
    /**
     * Set while the service is bound and its setup has not failed.
     */
    public boolean running = false;
    public boolean setupDone = false;
    public boolean subscriptionsSupported = false;
    public boolean asyncInProgress = false;
    public String asyncOperation = "";
    public int requestCode;
    public String purchasingItemType;
    public BillingHelperListener purchaseListener;

    /**
     * @param publicKey the app's Base64-encoded RSA public key, which signs its purchases
     */
    public BillingHelper(Context context, String publicKey) {
        this.context = context.getApplicationContext();
        this.publicKey = publicKey;
    }

    /**
     * Binds to the store's billing service; the listener is told once it is known whether billing
     * can be used.
     */
    public void startSetup(SetupListener listener) {
        ensureNotDisposed();
        logDebug("Starting in-app billing setup.");
        serviceConnection = new BillingServiceConnection(this, result -> {
            if (result.isFailure())
                running = false;
            if (listener != null)
                listener.onSetupFinished(result);
        });
        running = BillingService.bind(context, serviceConnection);
        if (!running) {
            serviceConnection = null;
            if (listener != null)
                listener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
        }
    }

    public static BillingService getService(BillingHelper helper) {
        return helper.service;
    }

    public static void setSubscriptionsSupported(BillingHelper helper, boolean supported) {
        helper.subscriptionsSupported = supported;
    }

    /**
     * Handles the result of the purchase activity started with requestCode.
     *
     * @return false when the result is not for this helper
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode)
            return false;
        ensureNotDisposed();
        ensureSetup("handleActivityResult");
        endAsyncOperation();

        if (data == null) {
            finishPurchase(new BillingResult(-1002, "Null data in purchase result."), null);
            return true;
        }
        // no response code means OK
        int responseCode = data.getExtras() != null ? getResponseCode(data.getExtras()) : 0;
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");

        if (resultCode == Activity.RESULT_OK && responseCode == 0) {
            if (purchaseData == null || signature == null) {
                finishPurchase(new BillingResult(-1008, "Purchase data or signature missing."), null);
                return true;
            }
            NamedEntry purchase;
            try {
                purchase = new NamedEntry(purchasingItemType, purchaseData);
            } catch (JSONException e) {
                finishPurchase(new BillingResult(-1002, "Failed to parse purchase data."), null);
                return true;
            }
            if (!FileFactory.verifyPurchase(publicKey, purchaseData, signature)) {
                finishPurchase(new BillingResult(-1003, "Signature verification failed for sku " + purchase.key), null);
                return true;
            }
            finishPurchase(new BillingResult(0, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            finishPurchase(new BillingResult(responseCode, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            finishPurchase(new BillingResult(-1005, "User canceled."), null);
        } else {
            finishPurchase(new BillingResult(-1006, "Unknown purchase response."), null);
        }
        return true;
    }

    private void finishPurchase(BillingResult result, NamedEntry purchase) {
        if (purchaseListener != null)
            purchaseListener.onPurchaseFinished(result, purchase);
    }

    /**
     * Reads the owned items and, when asked, the details of the owned items and of moreSkus. Runs
     * on the calling thread.
     */
    public NameRegistry queryInventory(boolean querySkuDetails, List<String> moreSkus) throws CodedException {
        ensureNotDisposed();
        ensureSetup("queryInventory");
        try {
            NameRegistry inventory = new NameRegistry();
            int response = queryPurchases(inventory);
            if (response != 0)
                throw new CodedException(response, "Error refreshing inventory (querying owned items).");
            if (querySkuDetails) {
                response = querySkuDetails(inventory, moreSkus);
                if (response != 0)
                    throw new CodedException(response, "Error refreshing inventory (querying prices of items).");
            }
            return inventory;
        } catch (RemoteException e) {
            throw new CodedException(-1001, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new CodedException(-1002, "Error parsing JSON response while refreshing inventory.", e);
        }
    }

    /**
     * Queries the inventory on a worker thread; the result is handled on the main thread.
     */
    public void queryInventory(boolean querySkuDetails, List<String> moreSkus, QueryListener listener) {
        ensureNotDisposed();
        ensureSetup("queryInventory");
        if (beginAsyncOperation("refresh inventory"))
            new Thread(new InventoryRefreshTask(this, querySkuDetails, moreSkus, listener, new Handler(Looper.getMainLooper()))).start();
    }

    /**
     * Adds the owned in-app items whose signature is valid.
     *
     * @return 0, or the code of the failure
     */
    private int queryPurchases(NameRegistry inventory) throws RemoteException, JSONException {
        boolean verificationFailed = false;
        String continuationToken = null;
        do {
            Bundle owned = service.getPurchases(3, context.getPackageName(), "inapp", continuationToken);
            int response = getResponseCode(owned);
            if (response != 0)
                return response;
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            if (data == null || signatures == null)
                return -1002;
            for (int i = 0; i < data.size(); i++) {
                if (FileFactory.verifyPurchase(publicKey, data.get(i), signatures.get(i))) {
                    NamedEntry purchase = new NamedEntry("inapp", data.get(i));
                    inventory.entries.put(purchase.key, purchase);
                } else {
                    logError("Purchase signature verification failed, not adding item: " + data.get(i));
                    verificationFailed = true;
                }
            }
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continuationToken));
        return verificationFailed ? -1003 : 0;
    }

    /**
     * Adds the details of the owned items and of moreSkus.
     *
     * @return 0, or the code of the failure
     */
    private int querySkuDetails(NameRegistry inventory, List<String> moreSkus) throws RemoteException, JSONException {
        ArrayList<String> skus = new ArrayList<>(inventory.entries.keySet());
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skus.contains(sku))
                    skus.add(sku);
            }
        }
        if (skus.isEmpty())
            return 0;
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", skus);
        Bundle details = service.getSkuDetails(3, context.getPackageName(), "inapp", query);
        ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
        if (list == null) {
            int response = getResponseCode(details);
            return response != 0 ? response : -1002;
        }
        for (String json : list) {
            SkuDetails item = new SkuDetails(json);
            inventory.views.put(item.sku, item);
        }
        return 0;
    }

    /**
     * Consumes an in-app item on the calling thread.
     *
     * @throws CodedException when the store refuses or cannot be reached
     */
    public static void consume(BillingHelper helper, NamedEntry purchase) throws CodedException {
        helper.ensureNotDisposed();
        helper.ensureSetup("consume");
        if (!"inapp".equals(purchase.path))
            throw new CodedException(-1010, "Items of type '" + purchase.path + "' can't be consumed.");
        if (TextUtils.isEmpty(purchase.token))
            throw new CodedException(-1007, "Purchase is missing its token for sku: " + purchase.key);
        try {
            int response = helper.service.consumePurchase(3, helper.context.getPackageName(), purchase.token);
            if (response != 0)
                throw new CodedException(response, "Error consuming sku " + purchase.key);
            helper.logDebug("Successfully consumed sku: " + purchase.key);
        } catch (RemoteException e) {
            throw new CodedException(-1001, "Remote exception while consuming sku " + purchase.key, e);
        }
    }

    /**
     * Consumes an in-app item on a worker thread; the listener, if any, is told on the main
     * thread.
     */
    public void consume(NamedEntry purchase, BillingListener listener) {
        ensureNotDisposed();
        ensureSetup("consume");
        if (beginAsyncOperation("consume")) {
            List<NamedEntry> purchases = new ArrayList<>();
            purchases.add(purchase);
            new Thread(new ConsumeTask(this, purchases, listener, new Handler(Looper.getMainLooper()))).start();
        }
    }

    /**
     * @return the bundle's response code; no code means 0 (OK)
     */
    public int getResponseCode(Bundle bundle) {
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null)
            return 0;
        if (code instanceof Integer)
            return (Integer) code;
        if (code instanceof Long)
            return ((Long) code).intValue();
        logError("Unexpected type for bundle response code: " + code.getClass().getName());
        throw new RuntimeException("Unexpected type for bundle response code: " + code.getClass().getName());
    }

    public void ensureNotDisposed() {
        if (disposed)
            throw new IllegalStateException("Billing helper was disposed of, so it cannot be used.");
    }

    public void ensureSetup(String operation) {
        if (!setupDone) {
            logError("Illegal state for operation (" + operation + "): billing helper is not set up.");
            throw new IllegalStateException("Billing helper is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * @return false when another asynchronous operation is still in progress
     */
    public synchronized boolean beginAsyncOperation(String operation) {
        if (asyncInProgress) {
            logError("Can't start async operation (" + operation + ") because another async operation (" + asyncOperation + ") is in progress.");
            return false;
        }
        asyncOperation = operation;
        asyncInProgress = true;
        logDebug("Starting async operation: " + operation);
        return true;
    }

    public synchronized void endAsyncOperation() {
        logDebug("Ending async operation: " + asyncOperation);
        asyncOperation = "";
        asyncInProgress = false;
    }

    public void logDebug(String message) {
        Log.d(TAG, message);
    }

    public void logError(String message) {
        Log.e(TAG, "In-app billing error: " + message);
    }
}
