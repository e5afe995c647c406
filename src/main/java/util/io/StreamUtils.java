/*
 * Stateless singleton of stream helpers: closes that accept null and swallow any exception, and
 * copies that read until end of stream, write each chunk and return the total byte count. copy
 * uses a 4 KB buffer through copyBuffered, which allocates the buffer and passes it to
 * copyWithBuffer, and copyCapped narrows the total to int.
 */
package util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;

/**
 * 流的工具类
 */
public final class StreamUtils {

    public static final StreamUtils INSTANCE = new StreamUtils();

    private StreamUtils() {
    }

    public final void closeQuietly(InputStream toClose) {
        if (toClose != null) {
            try {
                toClose.close();
            } catch (Exception ignored) {
            }
        }
    }

    public final void closeQuietly(OutputStream toClose) {
        if (toClose != null) {
            try {
                toClose.close();
            } catch (Exception ignored) {
            }
        }
    }

    public final int copyCapped(InputStream input, OutputStream output) throws IOException {
        long bytesRead = copy(input, output);
        // Returns -1 when more than Integer.MAX_VALUE bytes were copied, e.g. 3 GiB; all of the
        // data has still been written.
        return bytesRead > Integer.MAX_VALUE ? -1 : (int) bytesRead;
    }

    public final long copyBuffered(InputStream input, OutputStream output, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        return copyWithBuffer(input, output, buffer);
    }

    @SuppressWarnings("WeakerAccess")
    public final long copy(InputStream input, OutputStream output) throws IOException {
        return copyBuffered(input, output, 4 * 1024);
    }

    /**
     * Neither stream is closed here, so callers keep ownership; only a read result of -1 ends the
     * loop.
     */
    public final long copyWithBuffer(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long count = 0L;

        while (true) {
            int read = input.read(buffer);
            Unit unit = Unit.INSTANCE;
            if (-1 == read) {
                return count;
            }
            output.write(buffer, 0, read);
            count += (long) read;
        }
    }
}
