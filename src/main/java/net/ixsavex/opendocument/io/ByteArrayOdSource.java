package net.ixsavex.opendocument.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An entry whose data are held in a byte array.
 */
public class ByteArrayOdSource implements OdSource {

    private final byte[] byteArray;

    public ByteArrayOdSource(byte[] byteArray) {
        // The array is kept, not copied; changes made before writing show in the entry.
        this.byteArray = byteArray;
    }

    @Override
    public void writeStream(OutputStream outputStream) throws IOException {
        outputStream.write(byteArray);
    }

}
