/*
 * Keeps one shared instance per ModuleCache subclass, keyed by simple class name, created on first
 * request by getInstance and counted on each later request. refreshAll runs init with the app
 * context on every stored instance while holding the instances lock, and anyEnabled reports
 * whether any stored instance is enabled.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

import lib3c.lib3c_2;

public abstract class ModuleCache {
    public static final HashMap<String, ModuleCache> instances = new HashMap<>();
    public static final HashMap<String, Integer> instanceCounts = new HashMap<>();

    public String name;

    public abstract void init(Context context);

    public abstract boolean isEnabled();

    public static void refreshAll() {
        synchronized (instances) {
            for (String name : instances.keySet()) {
                ModuleCache cache = instances.get(name);
                if (cache != null) {
                    cache.init(lib3c_2.getAppContext());
                }
            }
        }
    }

    public static boolean anyEnabled () {
        try {
            // Scans without taking the lock; any exception, including one thrown by isEnabled,
            // makes the result false.
            for (String name : instances.keySet()) {
                ModuleCache cache = instances.get(name);
                if (cache != null && cache.isEnabled()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public static ModuleCache getInstance(Class<? extends ModuleCache> class_) {
        synchronized (instances) {
            String name = class_.getSimpleName();
            ModuleCache cache = instances.get(name);
            if (cache != null) {
                // A missing count is taken as 1, so the stored count becomes 2; an existing count
                // of 3 becomes 4.
                Integer counts = instanceCounts.get(class_.getSimpleName());
                if (counts == null) {
                    counts = 1;
                }
                instanceCounts.put(name, counts + 1);
                return cache;
            }

            try {
                // Needs an accessible no-argument constructor; on any failure null is returned and
                // neither map is changed.
                cache = class_.newInstance();
                cache.name = name;
                instanceCounts.put(name, 1);
                instances.put(name, cache);
                return cache;
            } catch (Exception ignored) {
                return null;
            }
        }
    }

    public static void release(final ModuleCache instance) {
        new ReleaseHookRunnable(instance);
    }
}
