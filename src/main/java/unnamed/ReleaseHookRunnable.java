package unnamed;

public final class ReleaseHookRunnable extends ThreadTask {
    private final BaseTask owner;

    public ReleaseHookRunnable(BaseTask baseTask) {
        owner = baseTask;
    }

    @Override
    public void runThread() {
        // Both maps are changed under the lock on instances, so a count and its entry are removed
        // together.
        synchronized (BaseTask.instances) {
            // Acts only while owner is still the registered instance; a newer instance under the
            // same name is left alone.
            if (BaseTask.instances.get(owner.name) == owner) {
                Integer hasInstances = BaseTask.instanceCounts.get(owner.name);
                // A missing count counts as 0 and removes the entry; a count of 3 becomes 2.
                hasInstances = hasInstances == null ? 0 : hasInstances - 1;
                if (hasInstances == 0) {
                    BaseTask.instanceCounts.remove(owner.name);
                    BaseTask.instances.remove(owner.name);
                } else {
                    BaseTask.instanceCounts.put(owner.name, hasInstances);
                }
            }
        }
    }
}
