package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a TAR archive entry by entry. After getNextEntry the stream reads that entry's data and
 * then reports its end. position counts the archive bytes consumed, so a header can be found again
 * by skipping to its position in a new stream. close() leaves the archive open for the next entry;
 * closeTar() closes it.
 */
public class TarInputStream extends FilterInputStream {
    /**
     * Archive blocks are 512 bytes; a header takes one, data is padded to a whole number of them.
     */
    private static final int BLOCK_SIZE = 512;

    public long position = 0;

    /**
     * Data bytes left in the current entry, or -1 before the first entry and between entries.
     */
    private long dataLeft = -1;
    private long padding = 0;

    public TarInputStream(InputStream in) {
        super(in);
    }

    /**
     * Skips what is left of the current entry and reads the next header. Returns null at the end
     * of the archive, marked by an empty block or by the end of the stream.
     */
    public TarEntry getNextEntry() throws IOException {
        skipEntry();

        byte[] header = new byte[BLOCK_SIZE];
        int count = 0;
        while (count < BLOCK_SIZE) {
            int read = in.read(header, count, BLOCK_SIZE - count);
            if (read == -1)
                return null;
            count += read;
        }
        position += BLOCK_SIZE;

        boolean empty = true;
        for (byte b : header) {
            if (b != 0) {
                empty = false;
                break;
            }
        }
        if (empty)
            return null;

        TarEntry entry = new TarEntry(header);
        dataLeft = entry.header.size;
        padding = (BLOCK_SIZE - dataLeft % BLOCK_SIZE) % BLOCK_SIZE;
        return entry;
    }

    /**
     * Moves past the rest of the current entry and its padding, to the next header.
     */
    public void skipEntry() throws IOException {
        if (dataLeft == -1)
            return;
        skipBytes(dataLeft + padding);
        dataLeft = -1;
        padding = 0;
    }

    public void closeTar() throws IOException {
        super.close();
    }

    @Override
    public void close() {
        // the archive stays open, see closeTar()
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (dataLeft == 0)
            return -1;
        if (dataLeft > 0 && len > dataLeft)
            len = (int) dataLeft;
        int read = in.read(b, off, len);
        if (read > 0) {
            position += read;
            if (dataLeft > 0)
                dataLeft -= read;
        }
        return read;
    }

    @Override
    public long skip(long n) throws IOException {
        if (dataLeft >= 0 && n > dataLeft)
            n = dataLeft;
        long skipped = skipBytes(n);
        if (dataLeft > 0)
            dataLeft -= skipped;
        return skipped;
    }

    /**
     * Skips n bytes of the underlying stream, reading where skip() makes no progress.
     */
    private long skipBytes(long n) throws IOException {
        long done = 0;
        byte[] buffer = null;
        while (done < n) {
            long step = in.skip(n - done);
            if (step <= 0) {
                if (buffer == null)
                    buffer = new byte[BLOCK_SIZE];
                step = in.read(buffer, 0, (int) Math.min(buffer.length, n - done));
                if (step == -1)
                    break;
            }
            done += step;
        }
        position += done;
        return done;
    }
}
