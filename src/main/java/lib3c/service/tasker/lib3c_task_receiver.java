/*
 * Accepts broadcasts but does nothing with them, since the constructor and onReceive are empty.
 */
package lib3c.service.tasker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class lib3c_task_receiver extends BroadcastReceiver {
    public lib3c_task_receiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
