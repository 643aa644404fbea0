/*
 * Describes a file by name alone; it always reports size 0 and never a directory.
 */
package unnamed;

public class SimpleFileItem implements FileInfo {
    public String name;

    public SimpleFileItem(String n) {
        name = n;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getSize() {
        return 0;
    }

    @Override
    public boolean isDirectory() {
        return false;
    }
}
