package net.ixsavex.util.io;

import java.io.OutputStream;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;

/**
 * Transforms an XML source into a file of one MIME type, written to a stream.
 */
public interface StreamTransformer {

    public String getMimeType();

    public String getExtension();

    /**
     * Failures of the transformation come out as TransformerException.
     */
    public void transform(Source source, OutputStream outputStream, Map<String, String> transformerParameters) throws TransformerException;

}
