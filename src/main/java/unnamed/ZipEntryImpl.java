/*
 * ZipEntry that also counts as a FileInfo; both constructors only delegate.
 */
package unnamed;

import java.util.zip.ZipEntry;

public class ZipEntryImpl extends ZipEntry implements FileInfo {

    public ZipEntryImpl(String name) {
        super(name);
    }

    public ZipEntryImpl(ZipEntry e) {
        super(e);
    }
}
