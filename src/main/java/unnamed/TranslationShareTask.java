package unnamed;

import android.content.Context;

import java.io.BufferedWriter;
import java.util.Locale;

import ccc71.pmw2.pro.R;

import lib3c.ui.settings.activities.lib3c_translate;
import lib3c.ui.settings.activities.lib3c_versioning;

/**
 * Shares the user's translation: writes the translated strings to a file, in the format
 * TranslationSaver uses, and offers it by e-mail to the translation team. Strings left empty or
 * equal to their default are left out. The user picks the mail app; nothing is sent from here.
 */
public class TranslationShareTask extends ProgressTask {
    public final lib3c_translate translate;
    public final String[] keys;
    public final String[] translations;
    public final String[] defaults;
    public ReportMailer mailer;

    public TranslationShareTask(lib3c_translate translate, Object owner, int title, int icon, boolean persistent, boolean indeterminate,
                                String[] keys, String[] translations, String[] defaults) {
        super(owner, title, icon, persistent, indeterminate);
        this.translate = translate;
        this.keys = keys;
        this.translations = translations;
        this.defaults = defaults;
    }

    @Override
    public void doWork() {
        Context context = translate.getApplicationContext();
        Locale locale = lib3c_translate.getLocale(translate);
        String language = locale.getLanguage() + "-" + locale.getCountry();

        ReportMailer report = new ReportMailer(context);
        report.recipient = context.getString(R.string.support_email);
        report.subject = context.getString(R.string.text_request_translation) + " - " + context.getString(R.string.app_name) + " - " + language;
        report.body.append(locale.getDisplayName(Locale.US)).append("\n");

        BufferedWriter writer = report.openWriter(Prefs.getDataDir(context) + "/at_translation." + language + ".txt");
        report.writeText(writer, "version:" + lib3c_versioning.getInstalledVersion() + "\n");
        for (int i = 0; i < translations.length; i++) {
            String value = translations[i];
            if (value == null || value.length() == 0 || value.equals(defaults[i]))
                continue;
            // one entry per line, as TranslationSaver writes them
            report.writeText(writer, keys[i] + ":" + value.replace("\n", "\\n") + "\n");
        }
        report.closeWriter(writer);
        mailer = report;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (mailer != null)
            mailer.sendReport(translate.getString(R.string.text_share_with));
    }
}
