/*
 * Loads saved network folder names and entries in the background, then on the UI thread shows them
 * in a cancelable list dialog and passes the picked entry to the listener.
 */
package unnamed;

import android.app.Activity;

public final class NetworkInfoTask extends TaskRunner {
	public final Activity activity;
	public final SelectionListener listener;
	public NetListAdapter.NetListData data = new NetListAdapter.NetListData();

	public NetworkInfoTask(Activity ctxt, SelectionListener l) {
		super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		activity = ctxt;
		listener = l;
	}

	@Override
	public Object doInBackground(Object[] params) {
		NetworkFolderStore reader = new NetworkFolderStore(activity);
		data.names = reader.getNames();
		data.entries = reader.getFolders();
		// Released as soon as both arrays are read; data keeps the results.
		reader.release();
		return null;
	}

	@Override
	public void onPostExecute(Object result) {
		ScalableDialogBuilder builder = FileFactory.createWaitDialog(activity);
		builder.setCancelable(true);
		final NetListAdapter adapter = new NetListAdapter(activity, data);
		builder.setAdapter(adapter, (dialogInterface, i) -> {
			dialogInterface.dismiss();
			if (listener != null) {
				// Position i picks entries[i - 1], so the first entry sits at position 1.
				listener.onSelected(data.entries[i - 1]);
			}
		});
		builder.setRatio(0.75f);
		builder.setTitle(ResourceIds2.text_net);
		builder.show();
	}
}
