package unnamed;

import android.content.Context;

/**
 * Decides from the licensing server's answers whether the app may be used. Only a "licensed"
 * answer gives access, for one day from the time the server signed it. A "not licensed" answer
 * ends it at once, and a "retry" answer (no news from the server) leaves the last decision as it
 * was, so it gives nothing by itself. The state is kept, obfuscated, in shared preferences.
 */
public class LicensePolicy {
    private static final int LICENSED = 256;
    private static final int NOT_LICENSED = 561;
    private static final int RETRY = 291;
    /**
     * How long a "licensed" answer lasts: one day.
     */
    private static final long VALIDITY = 24L * 3600 * 1000;

    public final PreferenceStore store;
    public int lastResponse;
    public long validUntil;

    public LicensePolicy(Context context, MarkerInterface obfuscator) {
        store = new PreferenceStore(context.getSharedPreferences("license_policy", Context.MODE_PRIVATE), obfuscator);
        lastResponse = Integer.parseInt(store.readValue("lastResponse", String.valueOf(RETRY)));
        validUntil = Long.parseLong(store.readValue("validUntil", "0"));
    }

    /**
     * Records an answer: 256 licensed, 561 not licensed, 291 retry.
     *
     * @param data the signed answer, or null; a licensed answer counts from its timestamp
     */
    public synchronized void processServerResponse(int response, SerializedRecord data) {
        if (response == LICENSED) {
            lastResponse = LICENSED;
            validUntil = (data != null ? data.timestamp : System.currentTimeMillis()) + VALIDITY;
        } else if (response == NOT_LICENSED) {
            lastResponse = NOT_LICENSED;
            validUntil = 0;
        }
        store.writeValue("lastResponse", String.valueOf(lastResponse));
        store.writeValue("validUntil", String.valueOf(validUntil));
        store.editor.commit();
    }

    /**
     * True only while the last "licensed" answer is still valid.
     */
    public synchronized boolean allowAccess() {
        return lastResponse == LICENSED && System.currentTimeMillis() <= validUntil;
    }
}
