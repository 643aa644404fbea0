/*
 * Combines child conditions with AND and skips null entries.
 */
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
        // No children, or only null ones, count as false, and & calls every child's isTrue even
        // after one fails. Example: {null, true, false} gives false, and {null, null} gives false
        // because any stays false.
        if (conditions == null || conditions.length == 0) return false;

        boolean ret = true;
        boolean any = false;
        for (lib3c_condition condition : conditions) {
            if (condition == null)
                continue;
            any = true;
            ret = ret & condition.isTrue();
        }
        return ret && any;
    }

    @Override
    public String getSummary(Context context) {
        StringBuilder sb = new StringBuilder();
        String sep = getName(context);
        int n = conditions != null ? conditions.length : 0;
        for (int i = 0; i < n; i++) {
            if (conditions[i] == null)
                continue;
            // Child summaries are joined as summary, space, getName, space, summary, with no
            // separator before the first.
            if (sb.length() != 0) {
                sb.append(" ");
                sb.append(sep);
                sb.append(" ");
            }
            sb.append(conditions[i].getSummary(context));
        }
        return sb.toString();
    }
}
