package unnamed;

/**
 * This class encapsulates the Tar Entry Header used in Tar Archives.
 */

public class TarHeader {

    /**
     * Make a TarHeader from the current header information.
     */
    public TarHeader() {

        new StringBuffer("ustar");
        this.name = new StringBuffer();
        new StringBuffer();

        String user = System.getProperty("user.name", "");

        // user names are limited to 31 characters
        if (user.length() > 31) {
            user = user.substring(0, 31);
        }

        new StringBuffer(user);
        new StringBuffer("");
    }

    /**
     * Reads a zero-terminated string of at most len bytes starting at offset.
     */
    public static StringBuffer readString(byte[] header, int offset, int len) {
        // Stops at the first zero byte or after len bytes. Each byte is cast to char without
        // charset decoding. offset + len must not exceed header.length.
        StringBuffer result = new StringBuffer(len);

        for (int ix = offset, end = offset + len; ix < end; ++ix) {
            if (header[ix] == 0)
                break;
            result.append((char)header[ix]);
        }
        return result;
    }
    /**
     * The name of the entry.
     */
    public StringBuffer  name;
    /**
     * The size of the entry.
     */
    public long          size;
    /**
     * The type of the entry.
     */
    public byte          typeFlag;
}
