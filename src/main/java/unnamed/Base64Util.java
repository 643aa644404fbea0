package unnamed;

import android.util.Base64;

/**
 * Base64 decoding of keys and signatures.
 */
public class Base64Util {

    /**
     * Decodes standard Base64 text; white space (line breaks included) is ignored.
     *
     * @throws ConfigException when the text is not valid Base64
     */
    public static byte[] decode(String s) throws ConfigException {
        try {
            return Base64.decode(s, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new ConfigException("Bad Base64 input: " + e.getMessage());
        }
    }
}
