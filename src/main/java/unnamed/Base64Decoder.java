package unnamed;

import android.util.Base64;

import java.util.Arrays;

/**
 * State of one Base64 decoding, set up from android.util.Base64 flags (URL_SAFE picks the
 * alphabet). The caller runs the decoding loop and keeps its progress here.
 */
public class Base64Decoder {
    /**
     * Table values for characters that are not data: skipped (white space), padding '=', invalid.
     */
    private static final int SKIP = -1;
    private static final int EQUALS = -2;
    private static final int INVALID = -3;

    private static final int[] STANDARD = makeTable("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/");
    private static final int[] URL_SAFE = makeTable("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");

    /**
     * Maps each byte value (0-255) to its 6-bit value, or to a negative marker.
     */
    public final int[] alphabet;
    public byte[] output;
    /**
     * Bytes written to output so far.
     */
    public int outputLength = 0;
    /**
     * 0 to 3: data characters read in the current group, 4: one '=' read, waiting for the second,
     * 5: done, only white space may follow, 6: invalid input.
     */
    public int state = 0;
    /**
     * Bits of the group being read.
     */
    public int value = 0;

    /**
     * @param alphabet a decoding table to use instead of the one chosen by flags, or null
     */
    public Base64Decoder(int flags, byte[] output, int[] alphabet) {
        this.output = output;
        if (alphabet != null) this.alphabet = alphabet;
        else this.alphabet = (flags & Base64.URL_SAFE) == 0 ? STANDARD : URL_SAFE;
    }

    private static int[] makeTable(String chars) {
        int[] table = new int[256];
        Arrays.fill(table, INVALID);
        for (int i = 0; i < chars.length(); i++) table[chars.charAt(i)] = i;
        table['='] = EQUALS;
        table[' '] = SKIP;
        table['\t'] = SKIP;
        table['\n'] = SKIP;
        table['\r'] = SKIP;
        return table;
    }
}
