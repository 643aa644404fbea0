/*
 * Application subclass that holds one static switch for the lib3c library's diagnostic logging.
 */
package ccc71.lib;

import android.app.Application;

public class LibApplication extends Application {

    /**
     * Defaults to false; lib3c writes its Log warnings and traces only when this is true.
     */
    public static boolean debug = false;
}
