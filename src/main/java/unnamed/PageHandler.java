/*
 * Declares a contract that exposes an ItemSpec array and four int codes, and acts on one ItemSpec
 * by building an Intent or by handling it against an Activity or Context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface PageHandler {

    ItemSpec[] getItems();

    int getFirstCode();

    Intent createIntent(Context context, ItemSpec itemSpec, int originalCode, Intent originalIntent, int requestCode, int prefICS) ;

    int getSecondCode();

    boolean handleActivity(Activity activity, ItemSpec itemSpec);

    int getThirdCode();

    boolean handleContext(Context context, ItemSpec itemSpec);

    int getFourthCode();
}
