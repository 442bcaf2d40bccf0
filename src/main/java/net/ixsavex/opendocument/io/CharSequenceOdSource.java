package net.ixsavex.opendocument.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An entry whose data are a text, written in the charset given.
 */
public class CharSequenceOdSource implements OdSource {

    private final CharSequence charSequence;
    private final String charsetName;

    public CharSequenceOdSource(CharSequence charSequence, String charsetName) {
        this.charSequence = charSequence;
        this.charsetName = charsetName;
    }

    @Override
    public void writeStream(OutputStream outputStream) throws IOException {
        // The text is read at write time. An unknown charset name throws
        // UnsupportedEncodingException here, not in the constructor.
        outputStream.write(charSequence.toString().getBytes(charsetName));
    }

}
