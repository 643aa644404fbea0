package lib3c.controls.xposed;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.Set;

/**
 * Interface with necessary methods to block apps from starting or receiving events,
 * as needed
 */
public interface ilib3c_block_interface {

    /**
     * Get set of actions that can be blocked
     *
     * @return Set of string for actions
     */
    ArrayList<String> getActions();

    /**
     * Block the content
     *
     * @return Set of unhooks for the hook, or null if failed, or empty set if nothing hooked
     */
    Set<XC_MethodHook.Unhook> block();
}
