/*
 * Handles in-app billing through one shared static BillingHelper and keeps the owned SKU ids in
 * memory (skuIds) and in preferences. init answers from the in-memory cache or the stored id
 * string when possible; otherwise it calls connect and queries the store inventory. connect
 * creates or restarts the helper under lock and reports whether setup returned code 0.
 * launchPurchase connects, asks for a buy intent and starts it with request code 11011; that
 * result must be passed to handleActivityResult, which then reloads the inventory. The purchase
 * listeners dispose the helper, then record and persist any purchase that passes isPurchaseValid.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import lib3c.lib3c_2;

/**
 * A single point of integration for in-app billing calls.
 */
@SuppressLint("StaticFieldLeak")
public class PurchaseManager {
    /**
     * Tells whether cache is still valid
     */
    public static boolean cacheValid;
    /**
     * The one shared helper; connect and disposeHelper replace or clear it while holding lock, and
     * callbacks read it when they run rather than keeping their own copy.
     */
    public static BillingHelper helper;
    /**
     * Holds SKU details read by getSkuDetails; reset sets it to null.
     */
    public static NameRegistry skuCache;
    /**
     * The last callback passed to init; isItemOwned reuses it when it starts a reload.
     */
    public static ResultCallback callback;
    /**
     * Ids of owned SKUs; it is filled from preferences in init and by the purchase listeners, and
     * written back by saveOwnedSkus.
     */
    public static Set<String> skuIds = new HashSet<>();
    /**
     * Guards creation, restart and teardown of helper in connect and disposeHelper.
     */
    public static final Object lock = new Object();
    /**
     * Cached outcome of isPremium: null means not checked yet, and after the first call it stays
     * true or false for the life of the process.
     */
    public static Boolean isValidated = null;

    public interface ResultCallback {
        void onResult(boolean result);
    }

    public static NameRegistry getOwnedSnapshot() {
        return skuCache;
    }

    public static ResultCallback getCallback() {
        return callback;
    }

    /**
     * Stores the ids joined with "-" and followed by the current time in milliseconds, so
     * {"a","b"} becomes "a-b-<millis>"; init reads this trailing number back as the save time.
     */
    public static void saveOwnedSkus() {
        SharedPreferences.Editor prefs = AppSettings.getPreferencesEditor();
        Set<String> ownedSkuIds = skuIds;
        String[] strings = ownedSkuIds.toArray(new String[ownedSkuIds.size()]);
        StringBuilder value = new StringBuilder();
        for (String str : strings) {
            value.append(str);
            value.append("-");
        }
        value.append(new Date().getTime());
        // The text is passed through invertChars and then reverse; init applies reverse and then
        // invertChars to read it back.
        prefs.putString("ids", SignatureVerifier.reverse(SignatureVerifier.invertChars(value.toString())));
        prefs.apply();
    }

    public static void release() {
        disposeHelper();
    }

    public static void disposeHelper() {
        synchronized (lock) {
            // Unbinding needs the helper's context, so it happens before the context and other
            // references are cleared; errors from unbinding are ignored so the teardown always
            // finishes.
            if (helper != null) {
                BillingHelper billingHelper = helper;
                billingHelper.running = false;
                ServiceConnection connection = billingHelper.serviceConnection;
                if (connection != null) {
                    try {
                        Context context = billingHelper.context;
                        if (context != null) {
                            context.unbindService(connection);
                        }
                    } catch (Throwable ignored) {
                    }
                }
                billingHelper.disposed = true;
                billingHelper.context = null;
                billingHelper.serviceConnection = null;
                billingHelper.service = null;
                billingHelper.purchaseListener = null;
                helper = null;
            }
        }
    }

    /**
     * Also drops skuCache, so getSkuDetails returns null until the cache is set again.
     */
    public static void reset() {
        disposeHelper();
        skuCache = null;
    }

    public static boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        boolean result = false;
        try {
            // Any exception from a helper torn down in the meantime is swallowed and counted as
            // not handled.
            if (helper != null && helper.handleActivityResult(requestCode, resultCode, data)) {
                result = true;
            }
        } catch (Throwable e) {
            // has been disposed?
        }

        if (result) {
            // A handled result reloads the inventory online (offline false) and replaces the
            // stored callback with HelperDisposeCallback.INSTANCE.
            if (activity != null)
                init(activity, null, false, HelperDisposeCallback.INSTANCE);
            return true;
        }
        return false;
    }

    public static boolean isPurchaseValid(NamedEntry purchase) {
        // A purchase counts only if its name equals the device serial, which launchPurchase sends
        // as the developer payload.
        return purchase.name.equals(lib3c_2.getDeviceSerial());
    }

    /**
     * Returns true if a companion pro app with a matching signature reports the purchase
     */
    public static boolean isPremium(Context context) {
        // Only the listed package names map to a companion provider package; any other package is
        // cached as false without a query.
        if (isValidated == null) {
            try {
                Context app = context.getApplicationContext();
                String myPackage = app.getPackageName();
                String providerPackage = null;
                if (myPackage.equals("ccc71.bmw") || myPackage.equals("ccc71.pmw2"))
                    providerPackage = myPackage + ".pro";
                else if (myPackage.equals("ccc71.at.free"))
                    providerPackage = "ccc71.at";

                if (providerPackage == null) {
                    isValidated = false;
                    return false;
                }

                @SuppressLint("Recycle")
                Cursor c = app.getContentResolver().query(Uri.parse("content://" + providerPackage), null, null, null, null);
                if (c != null) {
                    String refSig = SignatureVerifier.getOwnSignatureHash(app);
                    String ownSig = SignatureVerifier.getSignatureHash(app, providerPackage);
                    // Exactly one row is required. sig must equal both this app's own signature
                    // hash and the provider package's signature hash, and msg must be "true". Any
                    // other row count, a null cursor or an exception leaves the cached result
                    // false.
                    if (c.getCount() == 1) {
                        c.moveToNext();
                        String id = c.getString(c.getColumnIndex("_id"));
                        String sig = c.getString(c.getColumnIndex("sig"));
                        String msg = c.getString(c.getColumnIndex("msg"));
                        c.close();
                        isValidated = refSig.equals(sig) && ownSig.equals(sig) && msg.equals("true");
                        return isValidated;
                    }
                    c.close();
                }
            } catch (Exception ignored) {
            }
            isValidated = false;
        }
        return isValidated;
    }

    /**
     * Get the cached details of a specific sku
     *
     * @param sku the item's full sku name
     * @return an array of 3 strings containing, in order: the title, the price and the description of item, or null if no cache available
     */
    public static String[] getSkuDetails(String sku) {
        // Details are returned only while cacheValid is set; a SKU missing from views also yields
        // null.
        if (cacheValid && skuCache != null) {
            SkuDetails details = skuCache.views.get(sku);
            if (details != null) {
                return new String[]{
                        details.title,
                        details.price,
                        details.description
                };
            }
        }
        return null;
    }

    /**
     * Returns whether the sku is owned, starting to load the owned skus if they are not known yet
     */
    public static boolean isItemOwned(Context context, String sku, boolean recreate) {
        // A failed signature check reports not owned, even if the SKU is in skuIds.
        if (!SignatureVerifier.isSignatureValid(context)) {
            return false;
        }

        // While the cache is not valid, an offline init is started with the stored callback and
        // true is returned before any data has loaded.
        if (!cacheValid) {
            // start loading the cache
            init(context, null, true, callback);
            return true; // optimistic return
        }
        return skuIds.contains(sku);
    }

    /**
     * Launch purchase flow once billing is connected
     * this methods is not sync
     */
    public static void launchPurchase(Activity activity, String purchaseSku, boolean consume) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The purchase starts only after connect reports success; if the activity is finishing by
        // then, the helper is disposed instead.
        connect(activity.getApplicationContext(), result -> {
            if (result) {
                if (!activity.isFinishing()) {
                    BillingHelper billingHelper = helper;
                    // With consume set, PurchaseListener also consumes the purchase after
                    // recording it; otherwise DefaultPurchaseListener only records it.
                    BillingHelper.BillingHelperListener listener = consume ? new PurchaseListener() : new DefaultPurchaseListener();
                    String payload = lib3c_2.getDeviceSerial();
                    billingHelper.ensureNotDisposed();
                    billingHelper.ensureSetup("launchPurchaseFlow");
                    // When beginAsyncOperation returns false, nothing is launched and the listener
                    // is not called.
                    if (billingHelper.beginAsyncOperation("launchPurchaseFlow")) {
                        try {
                            BillingService service = billingHelper.service;
                            String packageName = billingHelper.context.getPackageName();
                            // Uses billing API version 3 and the "inapp" item type, with the
                            // device serial as payload for isPurchaseValid to check later.
                            Bundle buyIntentBundle = service.getBuyIntent(3, packageName, purchaseSku, "inapp", payload);
                            int response = billingHelper.getResponseCode(buyIntentBundle);
                            // A non-zero response ends the async operation and reports the failure
                            // to the listener without launching anything.
                            if (response != 0) {
                                billingHelper.endAsyncOperation();
                                listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item"), null);
                                return;
                            }
                            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                            // The request code and listener are stored on the helper so its
                            // handleActivityResult can match the returned result to this flow.
                            billingHelper.requestCode = 11011;
                            billingHelper.purchaseListener = listener;
                            billingHelper.purchasingItemType = "inapp";
                            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 11011,
                                    new Intent(), 0, 0, 0);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                            billingHelper.endAsyncOperation();
                            listener.onPurchaseFinished(new BillingResult(-1004, "Failed to send intent."), null);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            billingHelper.endAsyncOperation();
                            listener.onPurchaseFinished(new BillingResult(-1001, "Remote exception while starting purchase flow"), null);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            billingHelper.endAsyncOperation();
                            listener.onPurchaseFinished(new BillingResult(-1000, "NPE while starting purchase flow"), null);
                        }
                    }
                } else {
                    disposeHelper();
                }
            }
        });
    }

    /**
     * Connect if need be, then load inventory
     */
    public static void init(Context ctx, final String[] purchaseSkus, boolean offline, ResultCallback result) {
        // store callback for future use
        callback = result;

        ctx = ctx.getApplicationContext();

        // An offline request with a valid cache is answered at once without touching preferences
        // or the store.
        if (cacheValid && offline) {
            if (callback != null)
                callback.onResult(true);
            return;
        }

        if (offline) {
            PreferencesDatabase db = AppSettings.getPreferencesDatabase();
            String store = db.loadValue("ids", null, false);
            boolean older = false;
            if (store != null) {
                store = SignatureVerifier.reverse(store);
                store = SignatureVerifier.invertChars(store);
                // Example: "a-b-123" splits into ["a","b","123"], so last is 2, "a" and "b" are
                // added and 123 is read as the save time. A stored string holding only the time
                // gives last 0, adds nothing, and falls through to the online query.
                String[] splitted = store.split("-");
                int last = splitted.length - 1;
                if (last != 0) {
                    skuIds.addAll(Arrays.asList(splitted).subList(0, last));

                    long date = Long.parseLong(splitted[last]);
                    // The stored time minus the current time is compared with one day in
                    // milliseconds (86,400,000). When it is below that, the cache is marked valid
                    // and no connection is made.
                    if (date - new Date().getTime() < 24L * 3600 * 1000L)
                        older = true;
                }
            }

            if (older) {
                cacheValid = true;
                if (callback != null)
                    callback.onResult(true);
                return;
            }
        }

        Context finalCtx = ctx;
        connect(ctx, result2 -> {
            if (result2) {
                // The helper may have been disposed between setup and this callback; in that case
                // nothing is queried.
                if (helper == null)
                    return;

                if (purchaseSkus != null) {
                    // query at most 15 skus at once
                    if (purchaseSkus.length > 15) {
                        String[] subSkus2 = Arrays.copyOfRange(purchaseSkus, 0, 15);
                        String[] subSkus1 = Arrays.copyOfRange(purchaseSkus, 15, purchaseSkus.length);
                        helper.queryInventory(true, Arrays.asList(subSkus1), new ConsumeListener(finalCtx, helper));
                        helper.queryInventory(true, Arrays.asList(subSkus2), new ConsumeListener(finalCtx, helper));
                    } else {
                        helper.queryInventory(true, Arrays.asList(purchaseSkus), new ConsumeListener(finalCtx, helper));
                    }
                } else {
                    // A null list queries the inventory without naming extra SKUs.
                    helper.queryInventory(true, null, new ConsumeListener(finalCtx, helper));
                }
            } else {
                // When setup fails, the cache is still marked valid and the callback gets true, so
                // callers carry on with whatever skuIds already holds.
                cacheValid = true;
                if (callback != null)
                    callback.onResult(true);
                disposeHelper();
            }
        });
    }

    public static void connect(Context ctx, ResultCallback result) {
        synchronized (lock) {
            // A disposed or missing helper is replaced. A helper that exists but is not running is
            // reused, and setup is started again. Otherwise the callback is told true at once.
            if (helper == null || helper.disposed || !helper.running) {
                if (helper == null || helper.disposed)
                    helper = new BillingHelper(ctx, ctx.getString(ResourceIds4.google_play));
                helper.startSetup(setupResult -> {
                    if (result != null) {
                        // Only response code 0 from setup counts as a successful connection.
                        result.onResult(setupResult.responseCode == 0);
                    }
                });
            } else {
                result.onResult(true);
            }
        }
    }

    /**
     * Receives inventory query results, tied to the helper that made the query.
     */
    static class ConsumeListener implements BillingHelper.QueryListener {
        public BillingHelper helper;

        public ConsumeListener(Context ctx, BillingHelper billingHelper) {
            helper = billingHelper;
        }

    }

    private static class DefaultPurchaseListener implements BillingHelper.BillingHelperListener {
        @Override
        public void onPurchaseFinished(BillingResult result, NamedEntry purchase) {
            // The helper is disposed before the result is checked, so every outcome ends the
            // billing connection.
            disposeHelper();
            if (result.isFailure())
                return;

            if (!PurchaseManager.isPurchaseValid(purchase))
                return;

            // Each valid purchase is added and the whole set is saved again with a new timestamp.
            skuIds.add(purchase.key);
            saveOwnedSkus();
        }
    }

    private static class PurchaseListener extends DefaultPurchaseListener {
        @Override
        public void onPurchaseFinished(BillingResult result, NamedEntry purchase) {
            // Valid purchases are recorded just as in DefaultPurchaseListener. Consumption is then
            // tried whenever a purchase object exists, whatever the result.
            release();

            if (!result.isFailure() && PurchaseManager.isPurchaseValid(purchase)) {
                skuIds.add(purchase.key);
                saveOwnedSkus();
            }

            if (purchase != null) {
                // consume purchase, and wait for callback
                Context context = lib3c_2.requireAppContext();
                // The helper was just released, so connect builds a new one; the lambda reads the
                // static helper once setup succeeds and passes the outcome to ResultForwarder.
                // Consume errors are ignored.
                connect(context, result2 -> {
                    if (result2) {
                        try {
                            helper.consume(purchase, new ResultForwarder(result, purchase));
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        }
    }
}
