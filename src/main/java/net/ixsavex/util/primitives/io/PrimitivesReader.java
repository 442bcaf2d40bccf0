package net.ixsavex.util.primitives.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads what PrimitivesWriter wrote. The end of the stream before a value is complete throws
 * EOFException.
 */
public final class PrimitivesReader {

    private final DataInputStream dataInputStream;

    private PrimitivesReader(InputStream inputStream) {
        this.dataInputStream = new DataInputStream(inputStream);
    }

    public int readInt() throws IOException {
        return dataInputStream.readInt();
    }

    /**
     * Returns null where a null string was written.
     */
    public String readString() throws IOException {
        int length = dataInputStream.readInt();
        // -1 is the count PrimitivesWriter writes for a null string, so it can never be a real
        // byte count.
        if (length == -1) {
            return null;
        }
        // Any other negative count throws NegativeArraySizeException.
        byte[] byteArray = new byte[length];
        // readFully waits for all length bytes, or throws EOFException if the stream ends first.
        dataInputStream.readFully(byteArray);
        return new String(byteArray, StandardCharsets.UTF_8);
    }

    public static PrimitivesReader newInstance(InputStream inputStream) {
        return new PrimitivesReader(inputStream);
    }

}
