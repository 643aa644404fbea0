/*
 * Clears the stored choice for every ConfirmAction on a background thread, then shows a success
 * message on the PrefsActivity. The first constructor argument is ignored.
 */
package unnamed;

import lib3c.ui.settings.fragments.lib3c_general_fragment;

/**
 * A task that resets the confirmation settings
 */
public class ResetSettingsTask extends TaskRunner<Void, Void, Void> {
    // the callback
    public final PrefsActivity callback;
    
    /**
     * Constructor
     * @param callback the callback
     */
    public ResetSettingsTask(final lib3c_general_fragment not_used, final PrefsActivity callback) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.callback = callback;
    }
    
    @Override
    public Void doInBackground(final Void... v) {
        // reset each confirmation
        for (int i=0; i<ConfirmAction.values().length; i++)
            ConfirmDialog.resetConfirmation(ConfirmAction.values()[i]);
        return null;
    }
    
    @Override
    public void onPostExecute(final Void result) {
        // The message is shown without checking any result, since doInBackground returns none.
        FileFactory.showMessageRes(callback, CommonStringResources.text_op_success, false);
    }
}
