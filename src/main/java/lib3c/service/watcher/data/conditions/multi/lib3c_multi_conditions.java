/*
 * Packs a list of child conditions into one data string so a combined condition saves like any
 * other. toData base-64 encodes each non-null child's toString form (class name, '_', data) and
 * joins the results with '^', which no base-64 alphabet uses. fromData splits on '^', decodes each
 * part with an inline decoder and rebuilds the child through lib3c_condition.fromString, so
 * children may themselves be multi conditions.
 */
package lib3c.service.watcher.data.conditions.multi;

import java.io.UnsupportedEncodingException;

import lib3c.service.watcher.data.conditions.lib3c_condition;

import unnamed.Base64Decoder;
import unnamed.AppUtils;
import unnamed.FileFactory;

/**
 * A multi conditions trigger
 */
@SuppressWarnings("unused")
public abstract class lib3c_multi_conditions extends lib3c_condition
{
    public lib3c_condition [] conditions = null;

    @Override
    public String toData() {
        StringBuilder sb = new StringBuilder();
        if (conditions != null) {
            int n = conditions.length;
            boolean first = true;
            for (int i = 0; i < n; i++) {
                if (conditions[i] == null) continue;
                // getBytes here and new String in fromData both use the platform default charset,
                // so saving and loading must agree on it.
                byte[] bytes = conditions[i].toString().getBytes();
                String enc;
                try {
                    enc = new String(FileFactory.base64Encode(bytes, 0), "US-ASCII");
                } catch (UnsupportedEncodingException e) {
                    // Will not happen.
                    throw new AssertionError(e);
                }

                // Separators go only between entries, so skipped nulls leave no empty fields.
                if (!first) sb.append("^");
                sb.append(enc);
                first = false;
            }
        }
        return sb.toString();
    }

    @Override
    public void fromData(String line)
    {
        if (line == null || line.length() == 0) return;
        String [] arr = AppUtils.split(line, '^');
        int n = arr.length;
        // If a part fails, the exception ends the loop with earlier entries filled and later ones
        // null; lib3c_condition.fromString swallows the exception.
        conditions = new lib3c_condition[n];
        for (int i = 0; i < n; i++) {
            // base-64 decode each packed condition
            byte[] input = arr[i].getBytes();
            int len = input.length;
            // len*3/4 bytes is enough for valid input: 8 characters give 6 bytes, and unpadded 6
            // or 7 characters give 4 or 5.
            Base64Decoder decoder = new Base64Decoder(0, new byte[len * 3 / 4], null);
            boolean ok = false;
            // state counts the characters of the current quartet (0 to 3); 4 means one '=' came
            // after two characters, 5 means padding is complete and 6 means the input was
            // rejected.
            int state = decoder.state;
            decode:
            if (state != 6) {
                int value = decoder.value;
                byte[] output = decoder.output;
                int[] alphabet = decoder.alphabet;
                int op = 0;
                int p = 0;
                while (p < len) {
                    // Whole quartets are decoded at once; a negative table entry keeps the OR'd
                    // value negative, which ends the fast loop and sends that character through
                    // the switch.
                    if (state == 0) {
                        // fast path: four characters at a time
                        while (p + 4 <= len
                                && (value = alphabet[input[p] & 0xff] << 18
                                | alphabet[input[p + 1] & 0xff] << 12
                                | alphabet[input[p + 2] & 0xff] << 6
                                | alphabet[input[p + 3] & 0xff]) >= 0) {
                            output[op + 2] = (byte) value;
                            output[op + 1] = (byte) (value >> 8);
                            output[op] = (byte) (value >> 16);
                            op += 3;
                            p += 4;
                        }
                        if (p >= len) break;
                    }

                    // -1: skipped character, -2: padding, other negative values: invalid
                    int d = alphabet[input[p++] & 0xff];
                    switch (state) {
                        case 0:
                            // Before two data characters have been read, anything but a skipped
                            // character, '=' included, is rejected.
                            if (d >= 0) {
                                value = d;
                                state++;
                            } else if (d != -1) {
                                decoder.state = 6;
                                break decode;
                            }
                            break;
                        case 1:
                            if (d >= 0) {
                                value = (value << 6) | d;
                                state++;
                            } else if (d != -1) {
                                decoder.state = 6;
                                break decode;
                            }
                            break;
                        case 2:
                            if (d >= 0) {
                                value = (value << 6) | d;
                                state++;
                            } else if (d == -2) {
                                // After two characters value holds 12 bits; '=' keeps the top 8 as
                                // one byte and then waits for a second '='.
                                output[op++] = (byte) (value >> 4);
                                state = 4;
                            } else if (d != -1) {
                                decoder.state = 6;
                                break decode;
                            }
                            break;
                        case 3:
                            if (d >= 0) {
                                value = (value << 6) | d;
                                output[op + 2] = (byte) value;
                                output[op + 1] = (byte) (value >> 8);
                                output[op] = (byte) (value >> 16);
                                op += 3;
                                state = 0;
                            } else if (d == -2) {
                                // After three characters value holds 18 bits; '=' writes the top
                                // 16 as two bytes (shifts 10 and 2) and ends the padding.
                                output[op + 1] = (byte) (value >> 2);
                                output[op] = (byte) (value >> 10);
                                op += 2;
                                state = 5;
                            } else if (d != -1) {
                                decoder.state = 6;
                                break decode;
                            }
                            break;
                        case 4:
                            if (d == -2) {
                                state++;
                            } else if (d != -1) {
                                decoder.state = 6;
                                break decode;
                            }
                            break;
                        case 5:
                            if (d != -1) {
                                decoder.state = 6;
                                break decode;
                            }
                            break;
                    }
                }

                // flush the remaining bits
                switch (state) {
                    // Input that ends on a lone data character, or on one '=' where two were
                    // needed, is rejected.
                    case 1:
                    case 4:
                        decoder.state = 6;
                        break decode;
                    // Unpadded endings are accepted: two leftover characters give one byte and
                    // three give two, as with padding.
                    case 2:
                        output[op++] = (byte) (value >> 4);
                        break;
                    case 3:
                        output[op++] = (byte) (value >> 10);
                        output[op++] = (byte) (value >> 2);
                        break;
                }
                decoder.state = state;
                decoder.outputLength = op;
                ok = true;
            }
            // ok is set only after reaching the end without rejection, so a decoder that starts in
            // state 6 is rejected as well.
            if (!ok) {
                throw new IllegalArgumentException("bad base-64");
            }

            byte[] decoded = decoder.output;
            int size = decoder.outputLength;
            // Skipped characters and padding leave the buffer partly unused, so it is cut to the
            // bytes actually written.
            if (size != decoded.length) {
                byte[] trimmed = new byte[size];
                System.arraycopy(decoded, 0, trimmed, 0, size);
                decoded = trimmed;
            }
            // The decoded text is classname_data again; if no class can be created from it, this
            // entry becomes null.
            conditions[i] = lib3c_condition.fromString(new String(decoded));
        }
    }

    @Override
    public boolean onBattery()
    {
        // With no children, or only null ones, onBattery and onApp both return false.
        if (conditions != null)
            for (lib3c_condition condition : conditions)
                if (condition != null && condition.onBattery()) return true;
        return false;
    }

    @Override
    public boolean onApp()
    {
        if (conditions != null)
            for (lib3c_condition condition : conditions)
                if (condition != null && condition.onApp()) return true;
        return false;
    }
}
