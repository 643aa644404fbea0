package unnamed;

import java.io.File;

public class TarEntry {
    public File file = null;
    public TarHeader header = new TarHeader();

    /**
     * Offsets follow the ustar header layout; the last field read ends at byte 344, so
     * headerBuffer needs at least 345 bytes.
     */
    public TarEntry(byte[] headerBuffer) {
        header.name = TarHeader.readString(headerBuffer, 0, 100);

        // Only name, size and type flag are kept; the other fields are parsed and discarded
        FileFactory.parseOctal(headerBuffer, 100, 8);
        FileFactory.parseOctal(headerBuffer, 108, 8);
        FileFactory.parseOctal(headerBuffer, 116, 8);
        // Size is the 12-byte octal field at offset 124.
        header.size = FileFactory.parseOctal(headerBuffer, 124, 12);
        FileFactory.parseOctal(headerBuffer, 136, 12);
        FileFactory.parseOctal(headerBuffer, 148, 8);
        header.typeFlag = headerBuffer[156];
        TarHeader.readString(headerBuffer, 157, 100);
        TarHeader.readString(headerBuffer, 257, 8);
        TarHeader.readString(headerBuffer, 265, 32);
        TarHeader.readString(headerBuffer, 297, 32);
        FileFactory.parseOctal(headerBuffer, 329, 8);
        FileFactory.parseOctal(headerBuffer, 337, 8);
    }

    /**
     * Get this entry's name.
     *
     * @return This entry's name.
     */
    public String getName() {
        return header.name.toString();
    }

    /**
     * Determine if this entry represents a directory.
     *
     * @return True if this entry is a directory.
     */
    public boolean isDirectory() {
        // If we have a file, use the file
        if (file != null) {
            return file.isDirectory();
        }

        // If we have header info, use the header info
        if (header != null) {
            // By type flag ('5' marks a directory)
            if (header.typeFlag == 53) {
                return true;
            }

            // By name ending
            return header.name.toString().endsWith("/");
        }

        return false;
    }
}
