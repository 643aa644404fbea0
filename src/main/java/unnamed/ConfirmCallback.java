package unnamed;

/**
 * On a positive confirmation, starts a MoveTask from sourceFile to dest over the stored
 * connection. Declining does nothing.
 */
public final class ConfirmCallback implements ConfirmDialog.ConfirmListener {
	private final PrefsActivity conn2;

	
	private final StorageFile dest;

	@Override
	public final void onConfirm(boolean confirmed){
		PrefsActivity connection = conn2;
		StorageFile source = sourceFile;
		StorageFile destination = dest;
		if (confirmed) {
			// The MoveTask arguments are destination first, then source.
			MoveTask task = new MoveTask(destination, source, connection);
			task.executeUI();
		}
    }

	public ConfirmCallback(PrefsActivity conn2, StorageFile sourceFile, StorageFile dest){
		this.conn2 = conn2;
		this.sourceFile = sourceFile;
		this.dest = dest;
	}

	private final StorageFile sourceFile;
}
