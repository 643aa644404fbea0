package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

public class PreferenceStore {

    public final SharedPreferences prefs;
    public final MarkerInterface obfuscator;
    public SharedPreferences.Editor editor;

    public PreferenceStore(SharedPreferences prefs, MarkerInterface obfuscator) {
        this.prefs = prefs;
        this.obfuscator = obfuscator;
        this.editor = null;
    }

    public String readValue(String key, String defValue) {
        String v = this.prefs.getString(key, null);
        if (v != null) {
            try {
                return ((KeyedObfuscator) this.obfuscator).unobfuscate(v, key);
            } catch (AppException e) {
                // stored value failed validation, fall back to the default
                Log.w("PreferenceObfuscator", "Validation error while reading preference: " + key);
            }
        }
        return defValue;
    }

    /**
     * The editor is created on first write and reused after that. putString only stages the value;
     * it is saved once the editor is committed or applied.
     */
    public void writeValue(String key, String value) {
        SharedPreferences.Editor edit = this.editor;
        if (edit == null) {
            edit = this.prefs.edit();
            this.editor = edit;
        }
        edit.putString(key, ((KeyedObfuscator) this.obfuscator).obfuscate(value, key));
    }
}
