/*
 * Looks up the label of the activity named by item.summary, in "package/class" form, at background
 * thread priority, and shows it in a text view. doInBackground stores the label, minus "3C ", in
 * label, item.title and item.subtitle. onPostExecute writes it only if the view is still tagged
 * with this same item, so a reused view keeps its newer text.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

public class LabelLoadTask extends TaskRunner {
    public String label;
    public final ItemSpec item;
    public final Context context;
    public final TextView view;

    public LabelLoadTask(NavBarAdapter navBarAdapter, ItemSpec item, Context context, TextView view) {
        super(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.item = item;
        this.context = context;
        this.view = view;
    }

    @Override
    public Object doInBackground(Object[] params)
    {
    	// Splits at the first '/': "a.b/a.b.Main" gives package a.b and class a.b.Main. No slash,
    	// or an unknown activity, leaves label null.
    	int sep = item.summary.indexOf('/');
    	if (sep != -1)
    	{
    		String pack = item.summary.substring(0, sep);
    		String classe = item.summary.substring(sep + 1);
       		try {
           		ActivityInfo ai;
				ai = context.getPackageManager().getActivityInfo(new ComponentName(pack, classe), 0);
            		if (ai != null) {
                     item.title = item.subtitle = label = ((String) ai.loadLabel(context.getPackageManager())).replace("3C ", "");
            		}
			} catch (PackageManager.NameNotFoundException e) {
				// Ignore
			}
    	}
        return null;
    }

    @Override
    public void onPostExecute(Object params) {
        if (view.getTag() == item)
            view.setText(label);
    }
}
