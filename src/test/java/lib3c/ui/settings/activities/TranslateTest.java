/*
 * Drives lib3c_translate through one edit. It waits for the translation table's adapter, finds the
 * row for the key text_on and edits it in the dialog. It then stops the activity, polls for the
 * saved file, reopens the editor and reads the value back.
 */
package lib3c.ui.settings.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import ccc71.pmw2.pro.R;

/**
 * The translation editor: a string edited in its dialog is saved when the editor stops and is
 * there again when it reopens.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

    /**
     * Polls up to 200 × 50 ms = 10 s for the table's adapter, which is set once loading ends; the
     * result is null if none is set by then.
     */
    private static lib3c_translate.TranslationAdapter loaded(lib3c_translate editor) throws InterruptedException {
        ListView table = editor.findViewById(R.id.translation_table);
        for (int i = 0; i < 200 && table.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (lib3c_translate.TranslationAdapter) table.getAdapter();
    }

    @Test
    public void editedStringIsSavedAndReloaded() throws Exception {
        ActivityController<lib3c_translate> controller = Robolectric.buildActivity(lib3c_translate.class).setup();
        lib3c_translate.TranslationAdapter adapter = loaded(controller.get());
        // keys and translations share indexes, and order maps a display position to one of those
        // indexes, so the loop finds the row showing text_on.
        int index = Arrays.asList(adapter.keys).indexOf("text_on");
        int position = 0;
        while (adapter.order[position] != index) position++;

        View row = adapter.getView(position, null, controller.get().findViewById(R.id.translation_table));
        row.performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) edit.findViewById(R.id.translation)).setText("Marche");
        // Confirming the dialog stores the text in translations at the key's index.
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Marche", adapter.translations[index]);

        // stopping the editor saves the translations beside its data, in the background
        controller.pause().stop();
        // The file sits in the app's data directory and is named by locale, e.g.
        // at_translation.txt.fr-FR.txt for French in France.
        File saved = new File(controller.get().getApplicationInfo().dataDir, "at_translation.txt."
                + controller.get().locale.getLanguage() + "-" + controller.get().locale.getCountry() + ".txt");
        String text = "";
        // Polls up to 300 × 50 ms = 15 s, since the save runs in the background and the file may
        // exist before the line is written.
        for (int i = 0; i < 300 && !text.contains("\ntext_on:Marche\n"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            if (saved.exists()) text = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        }
        // The file opens with the installed version line and then holds key:value lines.
        assertTrue(text, text.startsWith("version:" + lib3c_versioning.getInstalledVersion() + "\n") && text.contains("\ntext_on:Marche\n"));
        lib3c_translate.TranslationAdapter reopened = loaded(Robolectric.buildActivity(lib3c_translate.class).setup().get());
        assertEquals("Marche", reopened.translations[Arrays.asList(reopened.keys).indexOf("text_on")]);
    }
}
