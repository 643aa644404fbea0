package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase, as the store's billing service reports it (JSON purchase data).
 */
public class NamedEntry {
    /**
     * Item type: "inapp" or "subs".
     */
    public final String path;
    /**
     * Product id (sku).
     */
    public final String key;
    /**
     * Developer payload given to the purchase: the device serial.
     */
    public final String name;
    /**
     * Token of the purchase, needed to consume it.
     */
    public final String token;

    public NamedEntry(String itemType, String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        path = itemType;
        key = o.optString("productId");
        name = o.optString("developerPayload");
        token = o.optString("purchaseToken");
    }
}
