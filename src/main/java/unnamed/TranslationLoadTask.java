/*
 * Loads the data for the translation screen in the background: string keys, any saved translation
 * for the current locale, the US English defaults, and a display order. Saved lines count only
 * when the file's first line carries the installed version. onPostExecute passes the four arrays
 * to TranslationAdapter on the translation_table list and hides the progress indicator.
 * doInBackground takes resources from params[0] and file paths from the activity field.
 */
package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

import lib3c.ui.settings.activities.lib3c_translate;
import lib3c.ui.settings.activities.lib3c_versioning;

public class TranslationLoadTask extends TaskRunner<lib3c_translate, Void, Void> {
	public String[] keys;
	public int order[];
	public String[] translations;
	public String[] defaults;
	public final lib3c_translate activity;

	public TranslationLoadTask(lib3c_translate translate) {
		super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		activity = translate;
	}

	@Override
	public Void doInBackground(lib3c_translate... params) {
		// The bundled key list is copied from assets into the app data directory. The locale file
		// sits beside it, named for example at_translation.txt.fr-FR.txt, or ending in fr-.txt
		// when the locale has no country.
		String append1 = activity.getApplicationInfo().dataDir + "/at_translation.txt";
		AppUtils.copyAsset(activity, "at_translation.txt", append1);

		String append2 = append1 + "." + lib3c_translate.getLocale(activity).getLanguage() +
				"-" + lib3c_translate.getLocale(activity).getCountry() + ".txt";

		keys = FileFactory.readFileLines(append1);

		// On a new task, translations is still null at this point, so the keys become the field
		// names of AppResourceIds. Those names come in the order getFields returns them, which
		// Java does not fix.
		if (translations == null || append2.length() == 0) {
			Field[] vals = AppResourceIds.class.getFields();
			keys = new String[vals.length];
			for (int i = 0; i < vals.length; i++) {
				Annotation[] annotations = vals[i].getAnnotations();
				for (Annotation annotation : annotations) {
					annotation.annotationType().getName();
				}
				keys[i] = vals[i].getName();
			}
		}

		BufferedReader bf = null;
		String[] lines = null;
		try {
			File translated = new File(append2);
			// Reads the locale file as UTF-8. A missing or unreadable file yields no lines, and
			// the version check below then fails.
			bf = new BufferedReader(new InputStreamReader(new FileInputStream(translated), StandardCharsets.UTF_8), 20);
			ArrayList<String> stringList = new ArrayList<>();
			String line;
			while ((line = bf.readLine()) != null) {
				stringList.add(line);
			}
			lines = stringList.toArray(new String[0]);
		} catch (IOException e) {
			lines = new String[0];
		}
		finally {
			if (bf != null) {
				try {
					bf.close();
				} catch (Exception ex) {
				}
			}
		}
		// The first line must read version: followed by the installed version, e.g. version:2.1
		// when 2.1 is installed. Otherwise every saved line is dropped and every translation stays
		// empty.
		String verCheck = lines.length > 0 ? lines[0] : null;

		// reset to original settings if it risks to be out of sync of de versions
		if (verCheck == null || !verCheck.startsWith("version:") ||
				!verCheck.substring("version:".length()).equals(lib3c_versioning.getInstalledVersion())) {
			lines = null;
		}

		// Every key starts with an empty translation, never null.
		translations = new String[keys.length];
		for (int i = 0; i < translations.length; i++) {
			translations[i] = "";
		}

		if (lines != null) {
			// the key search continues from the last match, keys are expected in list order
			int n = 0;
			for (int i = 1; i < lines.length; i++) {
				// Each line is split at its first colon, so values may contain colons, and a line
				// with no colon is skipped. A key not found after the cursor moves n to
				// keys.length, so every later line is ignored. With keys a,b,c and lines c: then
				// a:, only c is kept.
				int p = lines[i].indexOf(':');
				if (p != -1) {
					String k = lines[i].substring(0, p);
					String v = lines[i].substring(p + 1);
					for (; n < keys.length; n++) {
						if (keys[n].equals(k)) {
							break;
						}
					}
					if (n < keys.length) {
						// Escaped \n sequences in the file become real newlines.
						translations[n] = v.replace("\\n", "\n");
					}
				}
			}
		}

		// Create the English version
		Resources res = params[0].getResources();
		// A copy of the configuration forced to Locale.US builds a separate Resources, which is
		// used only to read the English text for each key.
		Configuration conf = new Configuration(res.getConfiguration());
		conf.locale = Locale.US;
		res = new Resources(res.getAssets(), res.getDisplayMetrics(), conf);
		defaults = new String[keys.length];
		for (int i = 0; i < defaults.length; i++) {
			int identifier = res.getIdentifier(keys[i], "string", params[0].getPackageName());
			// A key with no string resource leaves defaults[i] null, and a lookup that throws
			// leaves it empty.
			if (identifier != 0) {
				try {
					defaults[i] = res.getString(identifier);
				} catch (Exception e) {
					defaults[i] = "";
				}
			}
		}

		// Restore current locale version
		conf.locale = lib3c_translate.getLocale(params[0]);
		res = new Resources(res.getAssets(), res.getDisplayMetrics(), conf);

		ArrayList<Integer> originals = new ArrayList<>();
		ArrayList<Integer> translateds = new ArrayList<>();
		ArrayList<Integer> addeds = new ArrayList<>();
		for (int i = 0; i < defaults.length; i++) {
			String text = "";
			// text is the key's string in the activity's current resources, or empty when there is
			// none.
			int identifier = params[0].getResources().getIdentifier(keys[i], "string", params[0].getPackageName());
			if (identifier != 0) {
				try {
					text = params[0].getString(identifier);
				} catch (Exception ignored) {
				}
			}
			// Each key goes into exactly one bucket. It is translated when its saved translation
			// is non-empty and differs from the current text, added when the English default
			// differs from the current text, and original otherwise.
			if (translations[i] != null && translations[i].length() != 0 && !translations[i].equals(text)) {
				translateds.add(i);
			} else if (defaults[i] != null && !defaults[i].equals(text)) {
				addeds.add(i);
			} else {
				originals.add(i);
			}
		}

		// Every index lands in exactly one bucket, so order is a permutation of 0 to
		// keys.length-1: originals first, then translated, then added.
		order = new int[defaults.length];
		int n = 0;
		for (int i = 0; i < originals.size(); i++) {
			order[n++] = originals.get(i);
		}
		for (int i = 0; i < translateds.size(); i++) {
			order[n++] = translateds.get(i);
		}
		for (int i = 0; i < addeds.size(); i++) {
			order[n++] = addeds.get(i);
		}

		return null;
	}

	@Override
	public void onPostExecute(Void result) {
		ListView list = activity.findViewById(ViewIds2.translation_table);
		// With FOCUS_AFTER_DESCENDANTS, focusable views inside the rows get focus before the list
		// itself.
		list.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		list.setAdapter(new lib3c.ui.settings.activities.lib3c_translate.TranslationAdapter(activity, keys, translations, defaults, order));
		activity.findViewById(ViewIds2.progress_indicator).setVisibility(View.GONE);
	}
}
