/*
 * Contract for a receiver entry: its type, its service class and a launch method.
 */
package unnamed;

import android.content.Context;

public interface ReceiverSpec {
    public int getType();
    public Class<?> getServiceClass();

    public void launch(Context context, ReportMailer mailer, String cmd, Marker3 marker);
}
