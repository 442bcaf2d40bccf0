package net.ixsavex.opendocument.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The data of one entry of an OpenDocument package.
 */
public interface OdSource {

    /**
     * Must not close the stream: it is the zip stream that carries the following entries.
     */
    public void writeStream(OutputStream outputStream) throws IOException;

}
