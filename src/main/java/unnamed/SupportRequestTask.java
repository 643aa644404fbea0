package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

import ccc71.pmw2.pro.R;

/**
 * Prepares a support request: an e-mail to support with the app and device details, and the crash
 * and debug logs attached when there are any. It ends a running debug log first, so the attached
 * log is complete. The user picks the mail app; nothing is sent from here.
 */
public class SupportRequestTask extends ProgressTask {
    public final Context appContext;
    public final SupportRequestType type;
    public ReportMailer mailer;

    public SupportRequestTask(Context context, String title, SupportRequestType type, Object owner) {
        super(owner, title, 0);
        appContext = context.getApplicationContext();
        this.type = type;
    }

    @Override
    public void doWork() {
        ReportMailer report = new ReportMailer(appContext);
        String appName = appContext.getString(R.string.app_name);
        report.recipient = appContext.getString(R.string.support_email);
        report.subject = appContext.getString(R.string.text_request_support) + " - " + appName;

        String version = "";
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            version = info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            // no version known
        }
        report.body.append("Request: ").append(type.name()).append("\n");
        report.body.append("App: ").append(appName).append(" ").append(version).append("\n");
        report.body.append("Package: ").append(appContext.getPackageName()).append("\n");
        report.body.append("Android: ").append(Build.VERSION.RELEASE).append(" (SDK ").append(Build.VERSION.SDK_INT).append(")\n");
        report.body.append("Device: ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("\n");
        // the app's settings module may add its own details
        UiHelper.getUiSettingsProvider().launch(appContext, report, type.name(), this);

        // end the debug log, so that it is complete
        if (FileFactory.currentShell != null) {
            FileFactory.currentShell.close();
            FileFactory.currentShell = null;
        }
        for (String path : new String[]{Prefs.getCrashFile(appContext), DebugInfoTask.getDebugFile(appContext)}) {
            if (new File(path).length() != 0)
                report.attachments.add(path);
        }
        mailer = report;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (mailer != null)
            mailer.sendReport(appContext.getString(R.string.text_request_support));
    }
}
