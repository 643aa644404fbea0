/*
 * Background loader for the downloadable-pack screen. doInBackground fetches a text list with one
 * pack per line, in '|'-separated fields: install URL, icon URL, label, package name, optional
 * latest version. It filters the list by the host package, then publishes -1 so the UI thread
 * builds one table row plus a hidden progress bar per line. Next it downloads or reads each icon
 * from the app cache and publishes each index, so the matching row gets its icon and an install,
 * update or uninstall button. The lines, items, downloaded and shared bitmap arrays share indexes,
 * and the table's child at 2*i is row i.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import lib3c.notifications.activities.lib3c_download_packs;
import lib3c.ui.widgets.lib3c_progress_bar;
import lib3c.ui.widgets.lib3c_text_view;

public class PackageListLoader extends TaskRunner<Void, Integer, Void>
{
	public final TableLayout table;
	public final PackageManager packageManager;
	public final lib3c_download_packs activity;
	/**
	 * Stays null if the list download fails; the UI then shows a failure message instead of rows.
	 */
	public String[] lines;
	public lib3c_download_packs.PackInfo[] items;
	public boolean[] downloaded;
	public final int iconPadding;

	public PackageListLoader(lib3c_download_packs ctx) {
		super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		activity = ctx;
		table = (TableLayout) activity.findViewById(DownloadIds.package_list);
		packageManager = activity.getPackageManager();
		// Minimum label height is twice this value: with a text size of 14 and a density of 2, it
		// is (14+6)*2 = 40 px, so labels are at least 80 px tall.
		iconPadding = (int) ((lib3c_download_packs.getTextSize(activity) + 6) * activity.getResources().getDisplayMetrics().density);
	}

    @Override
	public Void doInBackground(Void... v) {
		final List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
		BufferedReader r = null;
		try {
			URL url = new URL("http://www.vendor.example/notifications_list.txt");
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			r = new BufferedReader(new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8));
			ArrayList<String> list = new ArrayList<>();
			String inputSteam;
			while ((inputSteam = r.readLine()) != null) {
				list.add(inputSteam);
			}
			r.close();
			con.disconnect();
			lines = list.toArray(new String[0]);
		}
		catch (Exception e) {
			if (r != null) {
				try {
					r.close();
				} catch (IOException ignored) {
				}
			}
		}
		String packageName = activity.getPackageName();
		if (lines != null) {
			// remove packages we don't care for
			if (!packageName.startsWith("ccc71.at")) {
				ArrayList<String> list = new ArrayList<>();
				for (String fields : lines) {
					if (activity.isFinishing()) return null;
					String[] split = AppUtils.split(fields, '|');
					if (split.length > 3) {
						String pkg = split[3];
						if (packageName.startsWith("ccc71.bmw") && !pkg.startsWith("ccc71.bmw.icons.")) continue;
						if (packageName.startsWith("ccc71.pmw")) {
							if (!pkg.startsWith("ccc71.pmw.icons")) continue;
							if (pkg.contains(".net.")) continue;
						}
						list.add(fields);
					}
				}
				lines = list.toArray(new String[0]);
			}
		}
        // Published even when lines is null, so the UI thread can replace the table with the
        // failure label.
        publishProgress(-1);
		if (lines != null) {
			// Load pack descriptions
			int count = lines.length;
			Bitmap[] bitmaps = new Bitmap[count];
			// The bitmap array is shared with the activity, where onProgressUpdate reads it by row
			// index.
			lib3c_download_packs.setBitmaps(activity, bitmaps);
			downloaded = new boolean[count];
			items = new lib3c_download_packs.PackInfo[count];
			for (int i = 0; i < count; i++) {
				if (activity.isFinishing()) return null;

				// remove the pesky carriage return at the end of the line
				int lastChar = lines[i].length() - 1;
				if (lines[i].endsWith("\r")) {
					lines[i] = lines[i].substring(0, lastChar);
				}

				String[] split = AppUtils.split(lines[i], '|');
				if (split.length > 3) {
					String urlString = split[1];
					String pkg = split[3];
					boolean checked = false;
					int version = 0;
					int size = installedPackages.size();
					// Linear search of installed packages; a match marks the pack as installed and
					// records its versionCode, otherwise the version stays 0.
					for (int j = 0; j < size; j++) {
						PackageInfo info = installedPackages.get(j);
						if (info.applicationInfo.packageName.compareTo(pkg) == 0) {
							checked = true;
							version = info.versionCode;
							break;
						}
					}
					downloaded[i] = checked;
					items[i] = new lib3c_download_packs.PackInfo();
					items[i].url = split[0];
					items[i].packageName = pkg;
					try {
						// A missing or non-numeric version field leaves latestVersion at 0.
						items[i].latestVersion = (split.length > 4 ? Integer.parseInt(split[4]) : 0);
					}
					catch (Exception ignored) {
					}
					items[i].installedVersion = version;
					int p = urlString.lastIndexOf('/');
					// The icon's cache file is named after the last path segment of its URL,
					// inside the app's cache directory.
					String cfilepath = activity.getApplicationInfo().dataDir + "/cache/" + urlString.substring (p + 1);
					File cfile = new File(cfilepath);
					File cdir = cfile.getParentFile();
					if (!cdir.exists()) {
						cdir.mkdirs();
					}
					// The canonical path must lie strictly inside the cache directory. A name such
					// as ".." resolves to the data directory itself and is skipped, so that row
					// gets no icon update.
					if (!isInCacheDir(new File(activity.getApplicationInfo().dataDir + "/cache"), cfile)) {
						continue;
					}
					// An icon is downloaded only when it is not cached yet, so later runs reuse
					// the file.
					if (!cfile.exists()) {
						// Let's download the icon
						try {
							URL url = new URL(urlString);
							HttpURLConnection con = (HttpURLConnection) url.openConnection();
							con.setDoInput(true);
							con.connect();
							// We need to cache and load the result
							FileOutputStream fileOutput = new FileOutputStream(cfile);
							StorageFiles.copyStream(con.getInputStream(), fileOutput);
						}
						catch (Exception e) {
							// download failed, icon stays unavailable
							cfile.delete();
						}
					}
					if (activity.isFinishing())
						return null;
					try {
						FileInputStream fileInput = new FileInputStream(cfile);
						// A decode failure leaves this bitmap null, and the row keeps its loading
						// image.
						bitmaps[i] = BitmapFactory.decodeStream(fileInput, null, new BitmapFactory.Options());
						fileInput.close();
					}
					catch (Exception ignored) {
					}
					publishProgress(i);
				}
			}
		}
        return null;
	}

	private static boolean isInCacheDir(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			// The trailing separator stops a sibling such as "cache2" from matching the "cache"
			// prefix.
			return filePath.startsWith(basePath + File.separator);
		}
		catch (IOException e) {
			return false;
		}
	}

    @Override
	public void onPostExecute(Void v) {
	}

	@Override
	public void onProgressUpdate(Integer... v) {
		if (activity.isFinishing()) return;
		// Checked first, so a failed list shows one centered message no matter which progress
		// value arrived.
		if (lines == null) {
			table.removeAllViews();
			lib3c_text_view label = new lib3c_text_view(activity);
			label.setText(DownloadStrings.failed_loading_packages);
			label.setTextSize(lib3c_download_packs.getFontSize(activity));
			label.setGravity(Gravity.CENTER);
			table.addView(label, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
		}
		else if (v[0] == -1) {
			// Create the views, with all details visible first, and load icons later
			table.removeAllViews();
			for (int i = 0; i < lines.length; i++) {
				try {
					String[] split = AppUtils.split(lines[i], '|');
					TableRow row = new TableRow(activity);
					row.setTag(split[0]);
					row.setPadding(4, 4, 4, 4);
					// Even rows get the activity's stripe background.
					if (i % 2 == 0) {
						row.setBackgroundColor(lib3c_download_packs.getColumns(activity));
					}
					AppCompatImageView iconView = new AppCompatImageView(activity);
					iconView.setImageResource(DrawableRes.loading);
					row.addView(iconView, lib3c_download_packs.getIconParams(activity));
					lib3c_text_view label = new lib3c_text_view(activity);
					label.setText(split[2]);
					label.setTextSize(lib3c_download_packs.getLabelFontSize(activity));
					label.setMinHeight(2 * iconPadding);
					label.setGravity(Gravity.CENTER_VERTICAL);
					row.addView(label, lib3c_download_packs.getWeightParams(activity));
					iconView = new AppCompatImageView(activity);
					row.addView(iconView, lib3c_download_packs.getIconParams(activity));
					table.addView(row);
					// Add this view to the list, for progress
					lib3c_progress_bar bar = new lib3c_progress_bar(activity, null);
					bar.setIndeterminate(false);
					bar.setMax(100);
					bar.setProgress(0);
					bar.setVisibility(View.GONE);
					// The bar added after each row is why row i sits at child index 2*i.
					table.addView(bar);
				}
				catch (Exception ignored) {
				}
			}
		}
		else {
			// For index 3, the row is child 6 and its icon view is that row's first child.
			TableRow row = (TableRow) table.getChildAt(v[0] * 2);
			AppCompatImageView image = (AppCompatImageView) row.getChildAt(0);
			Bitmap[] bitmaps = lib3c_download_packs.getBitmaps(activity);
			if (bitmaps != null &&
					bitmaps[v[0]] != null) {
				image.setImageBitmap(bitmaps[v[0]]);
			}

			if (downloaded != null && items != null) {
				// An installed version at or above the latest one gets an uninstall button. For
				// example, installed 7 against latest 7 shows cancel, while installed 5 against
				// latest 7 falls to the else branch.
				if (items[v[0]].installedVersion != 0 && items[v[0]].installedVersion >= items[v[0]].latestVersion) {
					AppCompatImageView installButton = (AppCompatImageView) row.getChildAt(2);
					if (lib3c_download_packs.isLight(activity)) {
						installButton.setImageResource(DrawableRes.navigation_cancel_light);
					} else {
						installButton.setImageResource(DrawableRes.navigation_cancel);
					}
					installButton.setId(v[0] * 2);
					if (items != null) {
						installButton.setTag(items[v[0]]);
					}
					installButton.setOnClickListener(activity.uninstallListener);
				} else {
					AppCompatImageView installButton = (AppCompatImageView) row.getChildAt(2);
					if (lib3c_download_packs.isLight(activity)) {
						// Version 0 means not installed, so it gets a download icon; any other
						// version gets a replay icon for updating. Both use the download listener.
						if (items[v[0]].installedVersion == 0) {
							installButton.setImageResource(DrawableRes.ic_cloud_download_black);
						} else {
							installButton.setImageResource(DrawableRes.av_replay_light);
						}
					} else {
						if (items[v[0]].installedVersion == 0) {
							installButton.setImageResource(DrawableRes.ic_cloud_download_white);
						} else {
							installButton.setImageResource(DrawableRes.av_replay);
						}
					}
					installButton.setId(v[0] * 2);
					if (items != null) {
						installButton.setTag(items[v[0]]);
					}
					installButton.setOnClickListener(activity.downloadListener);
				}
			}
		}
	}
};
