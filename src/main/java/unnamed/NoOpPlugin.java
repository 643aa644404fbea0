/*
 * Satisfies ReceiverSpec with fixed answers: type 0, a null service class, and a launch that
 * ignores its arguments.
 */
package unnamed;

import android.content.Context;

/**
 * A no-op implementation.
 */
public final class NoOpPlugin implements ReceiverSpec {
    @Override
    public int getType() {
        return 0;
    }

    @Override
    public Class<?> getServiceClass() {
        return null;
    }

    @Override
    public void launch(Context context, ReportMailer sender, String message_id, Marker3 marker) {
    }
}
