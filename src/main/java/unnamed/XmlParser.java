package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Reads an Android binary XML document, such as the AndroidManifest.xml stored in an APK, and
 * hands its start tags and texts to an XmlHandler. Attribute names are given without their
 * namespace, so android:name arrives as "name".
 */
public class XmlParser {
    private static final int RES_XML_TYPE = 0x0003;
    private static final int RES_STRING_POOL_TYPE = 0x0001;
    private static final int RES_XML_START_ELEMENT_TYPE = 0x0102;
    private static final int RES_XML_CDATA_TYPE = 0x0104;
    private static final int UTF8_FLAG = 0x100;

    private final XmlHandler handler;
    private String[] strings = new String[0];

    public XmlParser(XmlHandler handler) {
        this.handler = handler;
    }

    /**
     * Throws IOException when the stream holds no binary XML document.
     */
    public void parse(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int count; (count = stream.read(buffer)) != -1; ) {
            out.write(buffer, 0, count);
        }
        ByteBuffer data = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);

        if (data.remaining() < 8 || (data.getShort(0) & 0xffff) != RES_XML_TYPE)
            throw new IOException("Not a binary XML document");

        // chunks follow the 8-byte document header: type (2), header size (2), total size (4)
        int pos = data.getShort(2) & 0xffff;
        int end = Math.min(data.getInt(4), data.limit());
        while (pos + 8 <= end) {
            int type = data.getShort(pos) & 0xffff;
            int headerSize = data.getShort(pos + 2) & 0xffff;
            int size = data.getInt(pos + 4);
            if (size < 8 || pos + size > end)
                break;
            if (type == RES_STRING_POOL_TYPE) {
                readStringPool(data, pos);
            } else if (type == RES_XML_START_ELEMENT_TYPE) {
                readStartTag(data, pos, headerSize);
            } else if (type == RES_XML_CDATA_TYPE) {
                // line (4) and comment (4) end the header, then the text index
                handler.onTagText(getString(data.getInt(pos + headerSize)));
            }
            pos += size;
        }
        handler.onDocumentEnd();
    }

    private void readStringPool(ByteBuffer data, int chunk) {
        int headerSize = data.getShort(chunk + 2) & 0xffff;
        int count = data.getInt(chunk + 8);
        int flags = data.getInt(chunk + 16);
        int stringsStart = data.getInt(chunk + 20);
        boolean utf8 = (flags & UTF8_FLAG) != 0;
        strings = new String[count];
        for (int i = 0; i < count; i++) {
            int offset = chunk + stringsStart + data.getInt(chunk + headerSize + 4 * i);
            strings[i] = utf8 ? readUtf8(data, offset) : readUtf16(data, offset);
        }
    }

    /**
     * A UTF-8 string starts with its length in characters, then in bytes; a length takes two
     * bytes when the high bit of the first one is set.
     */
    private static String readUtf8(ByteBuffer data, int offset) {
        int skip = (data.get(offset) & 0x80) != 0 ? 2 : 1;
        offset += skip;
        int length = data.get(offset) & 0xff;
        if ((length & 0x80) != 0) {
            length = ((length & 0x7f) << 8) | (data.get(offset + 1) & 0xff);
            offset += 2;
        } else {
            offset += 1;
        }
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = data.get(offset + i);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * A UTF-16 string starts with its length in characters, on two units when the high bit of the
     * first one is set.
     */
    private static String readUtf16(ByteBuffer data, int offset) {
        int length = data.getShort(offset) & 0xffff;
        if ((length & 0x8000) != 0) {
            length = ((length & 0x7fff) << 16) | (data.getShort(offset + 2) & 0xffff);
            offset += 4;
        } else {
            offset += 2;
        }
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = data.getChar(offset + 2 * i);
        }
        return new String(chars);
    }

    /**
     * After the chunk header come the namespace and name indexes, then where the attributes start,
     * their size and their count (two bytes each).
     */
    private void readStartTag(ByteBuffer data, int chunk, int headerSize) {
        int ext = chunk + headerSize;
        ItemGroup tag = new ItemGroup();
        tag.setName(getString(data.getInt(ext + 4)));
        int attributeStart = data.getShort(ext + 8) & 0xffff;
        int attributeSize = data.getShort(ext + 10) & 0xffff;
        int attributeCount = data.getShort(ext + 12) & 0xffff;
        for (int i = 0; i < attributeCount; i++) {
            // namespace (4), name (4), raw value (4), then the typed value: size (2), 0 (1),
            // type (1), data (4)
            int attribute = ext + attributeStart + i * attributeSize;
            LabelPair pair = new LabelPair();
            pair.key = getString(data.getInt(attribute + 4));
            int raw = data.getInt(attribute + 8);
            int valueType = data.get(attribute + 15) & 0xff;
            int value = data.getInt(attribute + 16);
            pair.value = raw != -1 ? getString(raw) : formatValue(valueType, value);
            tag.items.add(pair);
        }
        handler.handleStartTag(tag);
    }

    /**
     * Typed values as text: strings, references as "@" and the hex id, booleans, and
     * numbers in decimal or hex.
     */
    private String formatValue(int type, int value) {
        switch (type) {
            case 0x01:
                return String.format(Locale.US, "@%08x", value);
            case 0x02:
                return String.format(Locale.US, "?%08x", value);
            case 0x03:
                return getString(value);
            case 0x04:
                return String.valueOf(Float.intBitsToFloat(value));
            case 0x11:
                return String.format(Locale.US, "0x%08x", value);
            case 0x12:
                return value != 0 ? "true" : "false";
            default:
                return String.valueOf(value);
        }
    }

    private String getString(int index) {
        if (index < 0 || index >= strings.length)
            return null;
        return strings[index];
    }
}
