/*
 * Saves translation pairs on a minimum-priority background thread. The payload is an Object[]
 * holding a keys array and a values array. They go to a UTF-8 file in the app's data directory,
 * named after the locale's language and country. The file starts with a version line, followed by
 * one key:value line per pair. Failures are logged and the writer is closed in finally.
 */
package unnamed;

import android.annotation.TargetApi;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import lib3c.ui.settings.activities.lib3c_translate;
import lib3c.ui.settings.activities.lib3c_versioning;

public class TranslationSaver extends BackgroundThread {
    public final lib3c_translate translation;

    public TranslationSaver(lib3c_translate translation, Object payload) {
        super(Thread.MIN_PRIORITY, payload);

        this.translation = translation;
    }

    @Override
    @TargetApi(19)
    public void runThread() {
        Object[] local_payload = (Object[]) payload;
        String[] keys = (String[]) local_payload[0];
        String[] values = (String[]) local_payload[1];

        // For language "fr" and country "CA", this builds dataDir +
        // "/at_translation.txt.fr-CA.txt".
        String name = translation.getApplicationInfo().dataDir + "/at_translation.txt." + lib3c_translate.getLocale(translation).getLanguage() + "-" + lib3c_translate.getLocale(translation).getCountry();
        name += ".txt";

        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(name), Charset.forName("UTF-8")), 8192);

            writer.write("version:" + lib3c_versioning.getInstalledVersion() + "\n");
            // The loop runs over values, so keys must be at least as long.
            for (int i=0; i<values.length; i++) {
                writer.write(keys[i]);
                writer.write(":");
                // Hyphens become en dashes and "..." becomes an ellipsis. Newlines become a
                // literal backslash-n, which keeps each entry on one line.
                writer.write(values[i].replace("-", "–").replace("...", "…").replace("\n", "\\n"));
                writer.write("\n");
            }
        }
        catch (Exception e) {
            Log.e("3c.ui.settings", "Failed to save translation", e);
        }
        finally {
            if (writer != null) {
                try {
                    // Closing flushes the 8192-char buffer; without it the tail of the file could
                    // be lost.
                    writer.close();
                }
                catch (IOException e) {
                    // ignore me
                }
            }
        }
    }
}
