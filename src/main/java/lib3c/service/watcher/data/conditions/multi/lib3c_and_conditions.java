package lib3c.service.watcher.data.conditions.multi;

import android.content.Context;

import lib3c.service.watcher.data.conditions.lib3c_condition;

import unnamed.StringResources;

public class lib3c_and_conditions extends lib3c_multi_conditions {
    @Override
    public String getName(Context context) {
        return context.getString(StringResources.text_and);
    }

    @Override
    public boolean isTrue() {
        // An empty list is false, not vacuously true.
        if (conditions.length == 0) return false;

        boolean ret = true;
        for (lib3c_condition condition : conditions) {
            // Non-short-circuit &, so every condition's isTrue runs.
            ret = ret & condition.isTrue();
        }
        return ret;
    }

    @Override
    public String getSummary(Context context) {
        StringBuilder sb = new StringBuilder();
        String sep = getName(context);
        int n = conditions.length;
        for (int i = 0; i < n; i++) {
            // Null entries, left by children that could not be rebuilt, are skipped.
            if (conditions[i] == null)
                continue;
            sb.append(conditions[i].getSummary(context));
            if (i < n-1) {
                sb.append(" ");
                sb.append(sep);
                sb.append(" ");
            }
        }
        return sb.toString();
    }
}
