/*
 * Downloads one URL to a local file on a background thread, feeding byte progress to a
 * PackViewHolder's progress bar and, when done, handing it the file path and a success flag. The
 * file goes under the external "apk" files directory, or the cache directory when that directory
 * is missing or external storage isn't requested. Cancelling stops the copy, but the result still
 * counts as a failure.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lib3c.lib3c_2;

public final class DownloadTask extends TaskRunner {
	public String outputPath;
	public boolean success;
	public final boolean useExternalDir;
	public final Context context;
	public final String url;
	public final AppUtils.Marker listener;

	public DownloadTask(boolean external, Context context, String url, AppUtils.Marker listener) {
		super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		this.useExternalDir = external;
		this.context = context;
		this.url = url;
		this.listener = listener;
	}

	@Override
	public Object doInBackground(Object[] params) {
		InputStream input = null;
		OutputStream output = null;
		HttpURLConnection connection = null;
		// Download the file
		if (useExternalDir) {
			File dir = context.getExternalFilesDir("apk");
			if (dir == null) {
				dir = context.getCacheDir();
			}
			outputPath = dir.getPath() + "/" + url.substring(url.lastIndexOf('/'));
		}
		else {
			outputPath = context.getCacheDir().getPath() + "/" + url.substring(url.lastIndexOf('/'));
		}

		try {
			URL url = new URL(this.url);
			connection = (HttpURLConnection) url.openConnection();

			// Negative when the server sends no length, and both the buffer size below and the
			// progress maximum receive it as is.
			int fileLength = connection.getContentLength();

			publishProgress(new Integer[] { 0, fileLength });
			// input stream to read file - with 8k buffer
			input = new BufferedInputStream(url.openStream());
			// Output stream to write file
			output = new BufferedOutputStream(new FileOutputStream(outputPath));

			// Sizes reads to about one hundredth of the file, with a 1 KB minimum: a
			// 5,000,000-byte file uses 50,000-byte reads, and an unknown length uses 1,024.
			byte[] data = new byte[Math.max(1024, fileLength / 100)];
			long total = 0;
			int count;
			while ((count = input.read(data)) > 0) {
				if (isCancelled()) {
					break; // break from the loop only
				}
				total += count;
				// writing data to file
				output.write(data, 0, count);

				publishProgress(new Integer[] { (int) total, fileLength });
			}
			// Finalize
			lib3c_2.chmod(false, false, "644", outputPath);
			success = true;
			// Checked after the loop because a cancel only breaks out of it; the partial file has
			// already had its mode set by then.
			if (isCancelled())
				success = false;

		} catch (Exception e) {
			success = false;
		} finally {
			try {
				if (input != null)
					input.close();
			} catch (IOException ignored) {
			}
			try {
				if (output != null)
					output.close();
			} catch (IOException ignored) {
			}

			if (connection != null)
				connection.disconnect();
		}
		return null;
	}

	@Override
	public void onPostExecute(Object result) {
		// The listener must be a PackViewHolder or null, since both callbacks cast it.
		if (listener != null) {
			((PackViewHolder) listener).onDownloadFinished(outputPath, success);
		}
	}

	@Override
	public void onProgressUpdate(Object[] values) {
		Integer[] progress = (Integer[]) values;
		if (listener != null) {
			int now = progress[0];
			int max = progress[1];
			PackViewHolder holder = (PackViewHolder) listener;
			// Skips widget updates once the owning activity is closing.
			if (!holder.owner.activity.isFinishing()) {
				holder.progress.setMax(max);
				holder.progress.setProgress(now);
			}
		}
	}
}
