/*
 * Drives the system Settings app to force-stop the package named in
 * lib3c_force_stop_service.targetPackage. When the app details screen opens, it clicks a
 * force-stop button that it finds by label. When an alert dialog follows, it clicks the confirm
 * button and sets targetPackage to the empty string. The next time the details screen appears with
 * that empty target, it clears targetPackage, goes back, and sends an empty message to the
 * service's replyMessenger to report the end. A disabled force-stop button also ends the run and
 * sends the same message.
 */
package lib3c.service.auto_kill;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;

public class lib3c_force_stop_accessibility extends AccessibilityService {

    /**
     * Treats key as a string resource name in the Settings package, so the label matches the
     * device language. When no such resource exists, key is used as literal text. Returns the
     * first node whose whole text equals the label, ignoring case, or null. Any failure, such as
     * the Settings package context being unavailable, also gives null.
     */
    public AccessibilityNodeInfo findNodeByLabel(Context context, AccessibilityNodeInfo node, String key) {
        try {
            Context settings = context.createPackageContext("com.android.settings", Context.CONTEXT_IGNORE_SECURITY);
            Resources res = settings.getResources();

            int stringID = res.getIdentifier(key, "string", "com.android.settings");
            if (stringID != 0)
                key = res.getString(stringID);

            // An empty label is never searched.
            if (key.length() > 0) {
                List<AccessibilityNodeInfo> nodes = node.findAccessibilityNodeInfosByText((key));
                if (nodes != null) {
                    for (AccessibilityNodeInfo nodeI : nodes) {
                        CharSequence text = nodeI.getText();
                        if (!TextUtils.isEmpty(text)) {
                            // findAccessibilityNodeInfosByText matches substrings, so this exact
                            // comparison drops longer texts that merely contain the label.
                            if (text.toString().equalsIgnoreCase(key)) {
                                return nodeI;
                            }
                        }
                    }
                }
            }
        }
        catch(Exception e){
        }

        return null;
    }

    @SuppressLint("SwitchIntDef")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

        // A null target means no run is in progress, so every event is ignored.
        if (lib3c_force_stop_service.targetPackage == null)
            return;

        final int eventType = event.getEventType();
        final String pkgName;
        if (event.getPackageName() != null)
            pkgName = event.getPackageName().toString();
        else
            pkgName = null;
        final String className;
        if (event.getClassName() != null)
            className = event.getClassName().toString();
        else
            className = null;
        switch (eventType) {
            case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
                // Only window changes in Settings are handled, and the class name decides whether
                // this is the details screen or a dialog.
                if ("com.android.settings".equals(pkgName) && className != null) {
                    if (className.endsWith("InstalledAppDetailsTop")) {
                        // An empty target marks a run whose dialog was already confirmed, so the
                        // details screen is now being shown again after the stop.
                        if (lib3c_force_stop_service.targetPackage.length() == 0) {
                            lib3c_force_stop_service.targetPackage = null;
                            // Target is cleared before going back, so later Settings events are
                            // ignored.
                            performGlobalAction(GLOBAL_ACTION_BACK);
                            if (lib3c_force_stop_service.replyMessenger != null) {
                                try {
                                    Message msg = Message.obtain();
                                    lib3c_force_stop_service.replyMessenger.send(msg);
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            final AccessibilityNodeInfo source = event.getSource();
                            List<AccessibilityNodeInfo> nodes = new ArrayList<>();

                            // Each resource name is tried in turn and every match is kept, so more
                            // than one found button is clicked.
                            final AccessibilityNodeInfo btn1 = findNodeByLabel(this, source, "force_stop_button");
                            if (btn1 != null) nodes.add(btn1);

                            final AccessibilityNodeInfo btn2 = findNodeByLabel(this, source, "force_stop");
                            if (btn2 != null) nodes.add(btn2);

                            final AccessibilityNodeInfo btn3 = findNodeByLabel(this, source, "common_force_stop");
                            if (btn3 != null) nodes.add(btn3);

                            final AccessibilityNodeInfo btn4 = findNodeByLabel(this, source, "finish_application");
                            if (btn4 != null) nodes.add(btn4);

                            if (nodes != null) {
                                for (AccessibilityNodeInfo node : nodes) {
                                    if (node != null) {
                                        // An enabled button is clicked, which is expected to open
                                        // the confirmation dialog. A disabled one ends the run at
                                        // once: the target is cleared and the service notified,
                                        // with no dialog to wait for.
                                        if (node.isEnabled())
                                            node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                                        else {
                                            lib3c_force_stop_service.targetPackage = null;
                                            if (lib3c_force_stop_service.replyMessenger != null) {
                                                try {
                                                    Message msg = Message.obtain();
                                                    lib3c_force_stop_service.replyMessenger.send(msg);
                                                } catch (RemoteException ignored) {
                                                }
                                            }
                                        }
                                        // Each found node is recycled after use, whether it was
                                        // clicked or not.
                                        node.recycle();
                                    }
                                }
                            }
                        }
                    } else if (className.contains("Alert")) {
                        // Tries the platform's localized OK label, literal OK spellings and
                        // resource names, and the force-stop labels, keeping every match.
                        final AccessibilityNodeInfo source = event.getSource();
                        if (source != null) {
                            List<AccessibilityNodeInfo> nodes = new ArrayList<>();

                            final AccessibilityNodeInfo btn1 = findNodeByLabel(this, source, this.getString(android.R.string.ok));
                            if (btn1 != null) nodes.add(btn1);

                            final AccessibilityNodeInfo btn2 = findNodeByLabel(this, source, "OK");
                            if (btn2 != null) nodes.add(btn2);

                            final AccessibilityNodeInfo btn3 = findNodeByLabel(this, source, "ok");
                            if (btn3 != null) nodes.add(btn3);

                            final AccessibilityNodeInfo btn4 = findNodeByLabel(this, source, "dlg_ok");
                            if (btn4 != null) nodes.add(btn4);

                            final AccessibilityNodeInfo btn5 = findNodeByLabel(this, source, "button1");
                            if (btn5 != null) nodes.add(btn5);

                            final AccessibilityNodeInfo btn6 = findNodeByLabel(this, source, "force_stop_button");
                            if (btn6 != null) nodes.add(btn6);

                            final AccessibilityNodeInfo btn7 = findNodeByLabel(this, source, "force_stop");
                            if (btn7 != null) nodes.add(btn7);

                            final AccessibilityNodeInfo btn8 = findNodeByLabel(this, source, "common_force_stop");
                            if (btn8 != null) nodes.add(btn8);

                            final AccessibilityNodeInfo btn9 = findNodeByLabel(this, source, "finish_application");
                            if (btn9 != null) nodes.add(btn9);

                            // Fallback when no label matched. It checks direct children for a view
                            // id ending in "button1", the usual positive dialog button. This needs
                            // API 18 for getViewIdResourceName and the FLAG_REPORT_VIEW_IDS set in
                            // onServiceConnected.
                            if (nodes.size() == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                AccessibilityNodeInfo btn = null;
                                int kids = source.getChildCount();
                                for (int i=0; i<kids; i++) {
                                    AccessibilityNodeInfo kid = source.getChild(i);
                                    if (kid != null) {
                                        final String id = kid.getViewIdResourceName();
                                        if (id != null) {
                                            if (id.endsWith("button1")) {
                                                btn = kid;
                                                // Only the first child whose id matches is used, and
                                                // only direct children are searched.
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (btn != null)
                                    nodes.add(btn);
                            }

                            for (AccessibilityNodeInfo node : nodes) {
                                if (node != null) {
                                    node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                                    node.recycle();
                                }
                            }
                        }
                        // Set to "" even when no button was found or the source was null, so the
                        // next details-screen event closes the run.
                        lib3c_force_stop_service.targetPackage = "";
                    }
                }
                break;
        }
    }

    @Override
    public void onInterrupt() {
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onServiceConnected() {
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // Limits events to window changes from Settings. The 200 ms notificationTimeout spaces out
        // deliveries of the same event type.
        info.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED | AccessibilityEvent.TYPE_WINDOWS_CHANGED;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;

        info.packageNames = new String[] {"com.android.settings"};
        // FLAG_REPORT_VIEW_IDS is needed for getViewIdResourceName to return ids in the dialog
        // fallback.
        info.flags = AccessibilityServiceInfo.DEFAULT |
                AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS;
        info.notificationTimeout = 200;

        setServiceInfo(info);
    }

}
