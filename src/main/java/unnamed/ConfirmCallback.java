package unnamed;

/**
 * On a positive confirmation, starts a MoveTask from sourceFile to dest for the stored
 * activity. Declining does nothing.
 */
public final class ConfirmCallback implements ConfirmDialog.ConfirmListener {
	private final PrefsActivity activity;

	
	private final StorageFile dest;

	@Override
	public final void onConfirm(boolean confirmed){
		if (confirmed) {
			// The MoveTask arguments are destination first, then source.
			new MoveTask(dest, sourceFile, activity).executeUI();
		}
    }

	public ConfirmCallback(PrefsActivity activity, StorageFile sourceFile, StorageFile dest){
		this.activity = activity;
		this.sourceFile = sourceFile;
		this.dest = dest;
	}

	private final StorageFile sourceFile;
}
