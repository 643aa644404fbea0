/*
 * Parses one JSON string once, in the constructor, into four final strings. optString gives an
 * empty string for a missing key, while malformed JSON throws JSONException.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store details of one product (JSON sku details).
 */
public class SkuDetails {
    public final String sku;
    public final String title;
    public final String price;
    public final String description;

    public SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        sku = o.optString("productId");
        title = o.optString("title");
        price = o.optString("price");
        description = o.optString("description");
    }
}
