/*
 * Reads the AndroidManifest.xml entry of an APK file and passes it to an XmlParser that is driven
 * by a ComponentParser built around this reader. parseManifest resets manifests, packageName and
 * current before each parse, so one instance can be reused for several APKs. setCurrent replaces a
 * reader's current entry and returns that same object.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class ApkManifestReader
{
    public String    packageName;
    public ManifestInfo current = null;

    public static class ManifestInfo
    {
        public String   className;
        public ArrayList<String> actions = new ArrayList<>();
    }

    public ArrayList<ManifestInfo> manifests = new ArrayList<>();

    public static ManifestInfo setCurrent(ApkManifestReader reader, ManifestInfo current)
    {
        reader.current = current;
        return current;
    }

    public boolean parseManifest(String packageName, String fullpath)
    {
        if (packageName == null)
            return false;

        // Earlier results are cleared first, so the fields never mix data from two APKs.
        manifests.clear();
        this.packageName = packageName;
        current = null;

        JarFile    jarFile = null;
        InputStream stream = null;
        try {
            jarFile = new JarFile(fullpath);
            ZipEntry manifest = jarFile.getEntry("AndroidManifest.xml");
            stream = jarFile.getInputStream(manifest);

            // A parse failure is only logged, so the method still returns true and manifests keeps
            // whatever the parser had left in it.
            try {
                XmlParser parser = new XmlParser(new ComponentParser(this));

                parser.parse(stream);
            } catch (Exception e) {
                Log.w("lib3c.apps", "Fail to parse Android Manifest.xml from APK " + packageName, e);
            }
        } catch (Error ex) {
            Log.e("lib3c.apps", "Failed to open manifest.xml from APK " + packageName);
            System.gc();
            return false;
        } catch (Exception e) {
            Log.e("lib3c.apps", "Failed to open manifest.xml from APK " + packageName, e);
            return false;
        } finally {
            // Both closes run on every path, including the early returns, so the APK file is
            // always released.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // this is closing
                }
            }
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    // this is closing
                }
            }
        }

        return true;
    }
}
