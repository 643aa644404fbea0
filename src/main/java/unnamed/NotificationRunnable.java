package unnamed;

import lib3c.notifications.fragments.lib3c_notification_fragment;
import lib3c.notifications.lib3c_notification_service;

/**
 * Toggles the notification service from a background thread. getActivity() may return null once
 * the fragment is detached.
 */
public class NotificationRunnable extends BackgroundThread {
    public final lib3c_notification_fragment fragment;

    @Override
    public void runThread() {
        lib3c_notification_service.toggle(((lib3c_notification_fragment) payload).getActivity());
    }

    public NotificationRunnable(lib3c_notification_fragment fragment) {
        // Handed over as the payload: the thread starts before this constructor's body runs.
        super(fragment);
        this.fragment = fragment;
    }
}
