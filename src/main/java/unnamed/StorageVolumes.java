package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import lib3c.lib3c_2;

/*+
 * Helper class to get and refresh storage volumes (internal and external)
 * 
 */
public class StorageVolumes {
    /* Storage mount points */
    public ArrayList<String> mountPaths = new ArrayList<String>();
    /* Storage list */
    public ArrayList<String> entries = new ArrayList<String>();
    /**
     * devices and fsTypes run parallel to mountPaths: the same index describes the same mount
     * line. Only refresh(context, true) fills them.
     */
    public ArrayList<String> devices = new ArrayList<String>();
    public ArrayList<String> fsTypes = new ArrayList<String>();
    /* Media mounted receiver */
    public MountReceiver mountReceiver;
    /* Application context */
    public Context appContext;
    /* Cached storage root */
    public static File storageDir = null;

    /**
     * Constructor of the class, builds the list of storage volumes.
     * 
     * @param context a context for external storage list
     */
    public StorageVolumes(Context context) {
        // Keeps the application context so this object never holds on to an activity.
        appContext = context.getApplicationContext();
        // The constructor fills only entries. The three mount lists stay empty until refresh is
        // called with useMounts set to true.
        refresh(appContext, false);
    }

    /**
     * Get the list of storage entries.
     * 
     * @return an array of storage paths
     */
    public String[] getEntries() {
        // Returns a new array, so callers changing it do not change entries.
        return entries.toArray(new String[entries.size()]);
    }

    /**
     * (Re)build the list of storage volumes to pick from.
     * 
     * @param context the application context to get entries from
     * @param useMounts if true get the list from mounts, otherwise get internal list
     */
    public final void refresh(Context context, boolean useMounts) {
        // The two modes are separate. false rebuilds only entries, and true rebuilds only
        // mountPaths, devices and fsTypes.
        if (!useMounts) {
            // List storage paths from Android system
            entries.clear();
            entries.addAll(Arrays.asList(StorageFiles.getStoragePaths(context)));
        }
        else {
            // Reset contents
            devices.clear();
            fsTypes.clear();
            mountPaths.clear();
            // Get mounts
            ArrayList<String> res = lib3c_2.readFileLines(false, "/proc/mounts");
            // Sources are tried in order: a plain read of /proc/mounts, then a root read when su
            // is available, then the output of the mount command.
            if (res == null && CommandSession.rootAvailable)
                res = lib3c_2.readFileLines(true, "/proc/mounts");
            if (res == null) {
                // get list of mounts
                CommandSession df = new CommandSession("mount", false);
                df.run(CommandSession.defaultTimeout);

                // parse result
                res = df.getOutput();
            }
    
            // For each mount point
            String [] mounts = null;
            for (String mount : res) {
                // Skip too empty lines
                mounts = mount.split(" +");
                if (mounts.length < 2)
                    continue;
                
                // mount on path (busybox) or mount path (toolbox)
                boolean busybox = mounts[1].equals("on");
                
                // check busybox type field
                boolean type = busybox && mounts[3].equals("type");
                
                // Get mount path
                String mountpath = mounts[busybox ? 2 : 1];
                
                /*
                 * skip hidden mount points and incomplete lines
                 */
                if (mountpath.contains("/.") || mounts.length <= 3 + (busybox ? 1 : 0) + (type ? 1 : 0)) {
                    if (mountpath.endsWith(".android_secure")) {
                    }
                    continue;
                }
    
                // All three lists are appended together so their indices stay aligned.
                mountPaths.add(mountpath);
                devices.add(mounts[0]);
                fsTypes.add(mounts[(busybox ? 3 : 2) + (type ? 1 : 0)]);
            }
        }
    }

    /**
     * Register a receiver keeping the storage entries up to date on media mount/unmount.
     * 
     * @param context the context (may be null)
     * @param listener currently unused
     */
    public void registerMountReceiver(Context context, final MountListener listener) {
        // A null context registers nothing and leaves mountReceiver unchanged.
        if (context != null) {
            Context app = context.getApplicationContext();
            
            // add MEDIA MOUNTED receiver
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
            // Media mount broadcasts carry file: URIs, and a filter without a data scheme would
            // not match them.
            intentFilter.addDataScheme("file");
            mountReceiver = new MountReceiver(this);
            app.registerReceiver(mountReceiver, intentFilter);
    
            // add unmount handling
            intentFilter = new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED);
            intentFilter.addDataScheme("file");
            // One receiver instance is registered under both filters.
            app.registerReceiver(mountReceiver, intentFilter);
        }
    }

    /**
     * Mount receiver class
     */
    class MountReceiver extends BroadcastReceiver {
        /**
         * The weak reference keeps a registered receiver from holding this object alive. Once the
         * object is collected, broadcasts are ignored.
         */
        public WeakReference<StorageVolumes> owner;
        
        public MountReceiver(StorageVolumes owner) {
            this.owner = new WeakReference<StorageVolumes>(owner);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            StorageVolumes items = owner.get();
            if (items != null) {
                // remove umounted item
                if (Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction()) && intent.getData() != null) {
                    // Removes only an entry whose string equals the unmounted path exactly.
                    items.entries.remove(intent.getData().getPath());
                }
                
                // media mounted, refresh the list
                else {
                    // Any other broadcast, including an unmount with no data, rebuilds the whole
                    // entries list.
                    items.refresh(context, false);
                }
            }
        }
    };

    /**
     * Listener passed on receiver registration, currently unused.
     */
    public static interface MountListener {
        
    }
    
    /**
     * Get the storage root folder, cached after the first call.
     * 
     * @param context a context to use (may be null)
     * @return a File object pointing to the root folder or null if none
     */
    public static File getStorageDir(Context context) {
        // The cache is static and shared by every caller. The first non-null result is kept for
        // the life of the process.
        if (storageDir == null) {
            // On 4.4+, use getExternalFilesDirs to get the proper mount point
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && context != null) {
                File[] storageDirs = context.getExternalFilesDirs("");
                if (storageDirs.length != 0 && storageDirs[0] != null) {
                    // Strips the per-app suffix. For example,
                    // "/storage/emulated/0/Android/data/a.b/files" with package a.b gives
                    // "/storage/emulated/0".
                    String external = storageDirs[0].getPath().replace("/Android/data/" + context.getPackageName() + "/files", "");
                    storageDir = new File(external);
                    try {
                        storageDir = storageDir.getCanonicalFile();
                    } catch (IOException e) {
                        // keep the non-canonical path
                    }

                    // Below M, every "/0" is replaced by "/legacy", so "/storage/emulated/0"
                    // becomes "/storage/emulated/legacy". The result is used only if that
                    // directory exists.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        // Prefer the legacy path when present
                        File storageLegacy = new File(storageDir.getPath().replace("/0", "/legacy"));
                        if (storageLegacy.exists() && storageLegacy.isDirectory()) {
                            storageDir = storageLegacy;
                        }
                    }
                    // Returning here skips the older fallback below.
                    return storageDir;
                }
            }
    
            // Fallback to old method
            File storageDir0 = Environment.getExternalStorageDirectory();
            // If no directory comes back, storageDir stays null, and the next call tries again.
            if (storageDir0 != null) {
                // Prefer the legacy path when present
                File legacyDir = new File(storageDir0.getPath().replace("/0", "/legacy"));
                if (legacyDir.exists() && legacyDir.isDirectory()) {
                    storageDir = legacyDir;
                    return legacyDir;
                }
                storageDir = storageDir0;
            }
        }
        return storageDir;
    }
}
