/*
 * Checks by reflection that every static int field in a fixed list of holder classes equals a
 * resource id whose entry name is the field's own name. Each holder is loaded by name from the
 * unnamed package, and its declared fields are filtered. Each value is looked up through the
 * application's Resources, and a final count keeps the test from passing on nearly empty holders.
 */
package ccc71.pmw2;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** The numeric ids that the code holds resolve to the resources of the same name. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void numericIdsNameTheirResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String[] holders = {"StringIds", "StringIds2", "StringIds3", "StringIds4", "StringIds5",
                "StringResIds", "StringResIds2", "StringResourceIds", "StringResourceIds2",
                "ArrayIds", "ArrayResIds", "ArrayResourceIds", "ArrayResources", "MenuIds",
                "MenuIds2", "MenuIds3", "MenuResources", "MiscResIds", "ColorRes",
                "LauncherResources", "AppResourceIds", "AppResourceIds2", "ThemeResourceIds",
                "WidgetResIds", "ResourceIds", "ResourceIds2", "ResourceIds3", "ResourceIds4",
                "ResourceIds5", "ResourceIds6", "ResourceIds7"};
        int checked = 0;
        for (String holder : holders) {
            // Class.forName throws ClassNotFoundException for a holder that is no longer there, so
            // a stale name in the list fails the test rather than being skipped.
            for (Field field : Class.forName("unnamed." + holder).getDeclaredFields()) {
                // Instance fields and fields of other types are passed over, so a holder may carry
                // other members.
                if (field.getType() != int.class || !Modifier.isStatic(field.getModifiers())) continue;
                // getDeclaredFields also returns private fields, which cannot be read without
                // this.
                field.setAccessible(true);
                // The message names holder and field so a mismatch points at its declaration; an
                // id with no resource makes getResourceEntryName throw, which also fails.
                assertEquals(holder + "." + field.getName(), field.getName(),
                        res.getResourceEntryName(field.getInt(null)));
                checked++;
            }
        }
        // Guards against holders that have lost their fields and would otherwise pass with few or
        // no checks.
        assertEquals(true, checked > 1000);
    }
}
