package unnamed;

import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

/**
 * Answer of the Xposed check for a permission just blocked. Without Xposed the block cannot take
 * effect, so the permission's checkbox is ticked again, which unblocks it.
 */
public class XposedCheckCallback extends ResultListener {
    private final PermissionBlockFragment owner;
    private final FragmentActivity activity;
    private final CompoundButton checkBox;

    public XposedCheckCallback(PermissionBlockFragment owner, FragmentActivity activity, CompoundButton checkBox) {
        this.owner = owner;
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onResult(boolean result) {
        // The checkbox belongs to the fragment's view, which is gone with its activity.
        if (!result && !activity.isFinishing() && owner.getActivity() != null) {
            checkBox.setChecked(true);
        }
    }
}
