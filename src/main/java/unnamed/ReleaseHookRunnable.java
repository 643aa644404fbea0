/*
 * Releases one use of a ModuleCache entry under the instances map's lock. The count for the
 * owner's name drops by one, and both maps lose the name at zero. A missing count is treated as
 * zero. Nothing changes if the name now maps to another object.
 */
package unnamed;

public final class ReleaseHookRunnable extends BackgroundThread {
    private final ModuleCache owner;

    public ReleaseHookRunnable(ModuleCache baseTask) {
        owner = baseTask;
    }

    @Override
    public void runThread() {
        synchronized (ModuleCache.instances) {
            if (ModuleCache.instances.get(owner.name) == owner) {
                Integer hasInstances = ModuleCache.instanceCounts.get(owner.name);
                hasInstances = hasInstances == null ? 0 : hasInstances - 1;
                if (hasInstances == 0) {
                    ModuleCache.instanceCounts.remove(owner.name);
                    ModuleCache.instances.remove(owner.name);
                } else {
                    ModuleCache.instanceCounts.put(owner.name, hasInstances);
                }
            }
        }
    }
}
