package unnamed;

/**
 * Commits a DbPreferencesEditor on a TaskRunner at the given priority; nothing runs afterwards.
 */
public class CommitTask extends TaskRunner<Void, Void, Void> {

    public final DbPreferencesEditor editor; 
    
    public CommitTask(DbPreferencesEditor editor, int priority) {
        super(priority);
        this.editor = editor;
    }

    @Override
    public Void doInBackground(Void... voids) {
        editor.commit();
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
    }
}
