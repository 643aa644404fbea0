/*
 * Holds one installed app's package name, label, icon and system flag, and orders entries by label
 * with the default locale's collator, so sorting a list of them gives a locale-aware alphabetical
 * order.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;

public class AppEntry implements Comparable {
	public ApplicationInfo applicationInfo;
	public String packageName;
	public String label;
	public Drawable icon;
	public boolean systemApp;

	public AppEntry() {
		new ArrayList<>();
		new ArrayList<>();
	}
	
	@Override
	public int compareTo(Object another) {
		AppEntry e2 = (AppEntry) another;
		Collator compare = Collator.getInstance(Locale.getDefault());
		return compare.compare(label, e2.label);
	}
}
