package net.ixsavex.util.primitives.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes ints and strings to a stream in the order that PrimitivesReader reads them back. An int
 * takes four bytes, big-endian; a string is its UTF-8 byte count, then its bytes, and a null
 * string is the count -1.
 */
public final class PrimitivesWriter {

    private final DataOutputStream dataOutputStream;

    private PrimitivesWriter(OutputStream outputStream) {
        this.dataOutputStream = new DataOutputStream(outputStream);
    }

    public void writeInt(int value) throws IOException {
        dataOutputStream.writeInt(value);
    }

    public void writeString(String value) throws IOException {
        if (value == null) {
            // A byte count is never negative, so -1 cannot be mistaken for a string; an empty
            // string writes the count 0.
            dataOutputStream.writeInt(-1);
            return;
        }
        // The count is in UTF-8 bytes, not chars: "é" is one char but two bytes, so it writes the
        // count 2.
        byte[] byteArray = value.getBytes(StandardCharsets.UTF_8);
        dataOutputStream.writeInt(byteArray.length);
        dataOutputStream.write(byteArray);
    }

    /**
     * Writes straight through to outputStream, with no buffer of its own.
     */
    public static PrimitivesWriter newInstance(OutputStream outputStream) {
        return new PrimitivesWriter(outputStream);
    }

}
