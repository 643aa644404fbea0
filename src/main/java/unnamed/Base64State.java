package unnamed;

import android.util.Base64;

/**
 * State of one Base64 encoding, set up from android.util.Base64 flags (NO_PADDING, NO_WRAP, CRLF,
 * URL_SAFE). FileFactory.base64Encode does the encoding and keeps its progress here.
 */
public class Base64State {
    /**
     * Lines hold 19 groups of 4 characters, i.e. 76 characters.
     */
    private static final int LINE_GROUPS = 19;

    private static final byte[] STANDARD = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
            'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
            'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/',
    };

    private static final byte[] URL_SAFE = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f',
            'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
            'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-', '_',
    };

    /**
     * The 64 output characters, standard or URL-safe.
     */
    public final byte[] encodeTable;
    /**
     * Input bytes (at most 2) left over from a previous call, waiting for a full group.
     */
    public final byte[] buffer = new byte[2];
    public int bufferLength = 0;
    public final boolean padding;
    public final boolean chunked;
    public final boolean crlf;
    /**
     * Groups left before the next line break; -1 when output is not chunked, so it never hits 0.
     */
    public int linesLeft;
    public byte[] output;
    public int outputPos = 0;

    public Base64State(int flags, byte[] output) {
        this.output = output;
        padding = (flags & Base64.NO_PADDING) == 0;
        chunked = (flags & Base64.NO_WRAP) == 0;
        crlf = (flags & Base64.CRLF) != 0;
        encodeTable = (flags & Base64.URL_SAFE) == 0 ? STANDARD : URL_SAFE;
        linesLeft = chunked ? LINE_GROUPS : -1;
    }
}
