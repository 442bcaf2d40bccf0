package net.ixsavex.util.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public final class IOUtils {

    private IOUtils() {
    }

    /**
     * Reads the stream to its end; the stream is not closed.
     */
    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        // Blocks until end of stream and holds the whole content in memory.
        return inputStream.readAllBytes();
    }

}
