package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Tests a network location by looking it up, then enables the buttons of its edit dialog again
 * and tells whether it was found.
 */
public class NetTestTask extends ProgressTask {
    public final Context appContext;
    public final ConnectionConfig config;
    public final AlertDialog dialog;
    public boolean found = false;

    public NetTestTask(NetListAdapter adapter, Activity activity, int title, int icon, boolean persistent, boolean indeterminate, ConnectionConfig config, AlertDialog dialog) {
        super(activity, title, icon, persistent, indeterminate);
        this.appContext = NetListAdapter.getContext(adapter);
        this.config = config;
        this.dialog = dialog;
    }

    @Override
    public void doWork() {
        found = FileFactory.createFileFromServer(config).exists();
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        dialog.getButton(Dialog.BUTTON_NEUTRAL).setEnabled(true);
        dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(true);
        dialog.getButton(Dialog.BUTTON_NEGATIVE).setEnabled(true);
        // the application context shows a toast, above the dialog
        FileFactory.showMessageRes(appContext, found ? UiResourceIds.text_op_success : UiResourceIds.text_op_failed, false);
    }
}
