package net.ixsavex.opendocument.io;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * An entry whose data are read from a file when it is written.
 */
public class FileOdSource implements OdSource {

    private final File file;

    public FileOdSource(File file) {
        this.file = file;
    }

    @Override
    public void writeStream(OutputStream outputStream) throws IOException {
        // The file is read at each write; a missing file fails only then, with an IOException.
        Files.copy(file.toPath(), outputStream);
    }

}
