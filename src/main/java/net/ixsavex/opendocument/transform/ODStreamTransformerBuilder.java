/*
 * Collects stylesheet, styles and resolver settings, then compiles the stylesheet on each
 * toStreamTransformer call into a transformer that keeps the settings' references. That
 * transformer runs the stylesheet into an in-memory buffer, can rewrite xlink:href values through
 * a PictureProviderBuilder, and writes the buffer as the content part of an OdZip package along
 * with the styles bytes. Its resolver serves the styles and automatic-styles bytes under two fixed
 * names and sends every other href to the custom resolver. Call setContentURI before
 * setContentXsl, since the system ID is captured when the stylesheet is set.
 */
package net.ixsavex.opendocument.transform;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.ixsavex.opendocument.io.ByteArrayOdSource;
import net.ixsavex.opendocument.io.CharSequenceOdSource;
import net.ixsavex.opendocument.io.OdUtils;
import net.ixsavex.opendocument.io.OdZip;
import net.ixsavex.opendocument.io.OdZipEngine;
import net.ixsavex.util.exceptions.NestedTransformerException;
import net.ixsavex.util.io.IOUtils;
import net.ixsavex.util.io.StreamTransformer;
import net.ixsavex.util.io.StreamTransformerErrorHandler;
import net.ixsavex.util.io.TransformerErrorListener;

public class ODStreamTransformerBuilder {

    /**
     * Matched literally, so only values written right after this exact text with a quote are
     * rewritten.
     */
    private static final String HREF_ATTRIBUTE = "xlink:href=";

    private final short odType;
    private StreamTransformerErrorHandler streamTransformerErrorHandler;
    private ErrorListener errorListener;
    private String contentURI;
    /**
     * Captured from contentURI when the stylesheet is set; contentURI itself is read again later
     * for error reports.
     */
    private String contentXslSystemId;
    /**
     * After any setContentXsl call exactly one of this and contentXsl is non-null;
     * toStreamTransformer prefers the string.
     */
    private byte[] contentXslByteArray;
    private String contentXsl;
    private URIResolver customURIResolver;
    private byte[] stylesByteArray;
    private byte[] contentAutomaticStylesByteArray;
    private PictureProviderBuilder pictureProviderBuilder;

    public ODStreamTransformerBuilder(String extension) {
        this.odType = OdUtils.getOdType(extension);
    }

    /**
     * Reads the builder's fields at this moment and compiles the XSL on every call. Setters called
     * afterwards do not affect the returned transformer. The XSL is read from a new stream each
     * time, so every call compiles the same text.
     */
    public StreamTransformer toStreamTransformer() {
        // One setContentXsl overload must have been called first, or ByteArrayInputStream is given
        // null and throws NullPointerException.
        StreamSource streamSource;
        if (contentXsl != null) {
            streamSource = new StreamSource(new StringReader(contentXsl));
        } else {
            streamSource = new StreamSource(new ByteArrayInputStream(contentXslByteArray));
        }
        streamSource.setSystemId(contentXslSystemId);
        // The resolver and listener are built for each call, but the byte arrays are passed by
        // reference, not copied.
        URIResolver uriResolver = new InternalURIResolver(stylesByteArray, contentAutomaticStylesByteArray, customURIResolver);
        // Null when compilation throws.
        Templates contentTemplate = initTemplates(streamSource, uriResolver);
        TransformerErrorListener transformerErrorListener = new TransformerErrorListener();
        transformerErrorListener.setCustomErrorListener(errorListener);
        return new ODStreamTransformer(odType, contentTemplate, stylesByteArray, uriResolver, transformerErrorListener, pictureProviderBuilder);
    }

    public void setStyles(InputStream inputStream) throws IOException {
        setStyles(IOUtils.toByteArray(inputStream));
    }

    /**
     * Stores the array reference, so changing the array later changes what built transformers read
     * too.
     */
    public void setStyles(byte[] byteArray) {
        this.stylesByteArray = byteArray;
    }

    public void setContentAutomaticStyles(InputStream inputStream) throws IOException {
        setContentAutomaticStyles(IOUtils.toByteArray(inputStream));
    }

    public void setContentAutomaticStyles(byte[] byteArray) {
        this.contentAutomaticStylesByteArray = byteArray;
    }

    public void setContentXsl(byte[] byteArray) {
        this.contentXslByteArray = byteArray;
        this.contentXsl = null;
        // Captures the current contentURI, so later setContentURI calls do not change this
        // stylesheet's system ID.
        this.contentXslSystemId = contentURI;
    }

    public void setContentXsl(String xsl) {
        this.contentXslByteArray = null;
        this.contentXsl = xsl;
        this.contentXslSystemId = contentURI;
    }

    /**
     * The stream is read to its end now and kept as bytes; it is not closed.
     */
    public void setContentXsl(InputStream inputStream) throws IOException {
        setContentXsl(IOUtils.toByteArray(inputStream));
    }

    /**
     * Also used during compilation for imports of names other than the two fixed ones.
     */
    public void setURIResolver(URIResolver customUriResolver) {
        this.customURIResolver = customUriResolver;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Must be set before toStreamTransformer to receive compile errors.
     */
    public void setStreamTransformerErrorHandler(StreamTransformerErrorHandler streamTransformerErrorHandler) {
        this.streamTransformerErrorHandler = streamTransformerErrorHandler;
    }

    public void setContentURI(String contentURI) {
        this.contentURI = contentURI;
    }

    public void setPictureProviderBuilder(PictureProviderBuilder pictureProviderBuilder) {
        this.pictureProviderBuilder = pictureProviderBuilder;
    }

    /**
     * A thrown TransformerException goes to checkFatalTransformerException and the method then
     * returns null; errors the listener recorded are reported with contentURI.
     */
    private Templates initTemplates(Source source, URIResolver uriResolver) {
        TransformerErrorListener factoryErrorListener = new TransformerErrorListener();
        factoryErrorListener.setCustomErrorListener(errorListener);
        Templates contentTemplate;
        TransformerFactory tFactory = TransformerFactory.newInstance();
        tFactory.setURIResolver(uriResolver);
        tFactory.setErrorListener(factoryErrorListener);
        try {
            contentTemplate = tFactory.newTemplates(source);
        } catch (TransformerException te) {
            factoryErrorListener.checkFatalTransformerException(te);
            contentTemplate = null;
        }
        if ((factoryErrorListener.hasError()) && (streamTransformerErrorHandler != null)) {
            streamTransformerErrorHandler.wrongResourceError(contentURI, "XSL error :: " + factoryErrorListener.getErrorMessage());
        }
        return contentTemplate;
    }

    private static class ODStreamTransformer implements StreamTransformer {

        private final short odType;
        private final TransformerErrorListener errorListener;
        private final URIResolver uriResolver;
        private final Templates contentTemplate;
        private final byte[] stylesByteArray;
        private final PictureProviderBuilder pictureProviderBuilder;

        private ODStreamTransformer(short odType, Templates contentTemplate, byte[] stylesByteArray, URIResolver uriResolver,
                TransformerErrorListener errorListener, PictureProviderBuilder pictureProviderBuilder) {
            this.odType = odType;
            this.contentTemplate = contentTemplate;
            this.stylesByteArray = stylesByteArray;
            this.uriResolver = uriResolver;
            this.errorListener = errorListener;
            this.pictureProviderBuilder = pictureProviderBuilder;
        }

        @Override
        public String getMimeType() {
            // Recomputed from odType on each call, not taken from the string given to the builder.
            return OdUtils.getMimeType(odType);
        }

        @Override
        public String getExtension() {
            return OdUtils.getExtension(odType);
        }

        @Override
        public void transform(Source source, OutputStream outputStream, Map<String, String> transformerParameters) throws TransformerException {
            // Only the styles bytes are packed; the automatic-styles bytes are reachable only
            // through the resolver.
            OdZip odZip = OdZip.newInstance(odType);
            if (stylesByteArray != null) {
                odZip.setStylesOdSource(new ByteArrayOdSource(stylesByteArray));
            }
            Transformer transformer = contentTemplate.newTransformer();
            transformer.setURIResolver(uriResolver);
            transformer.setErrorListener(errorListener);
            for (Map.Entry<String, String> entry : transformerParameters.entrySet()) {
                transformer.setParameter(entry.getKey(), entry.getValue());
            }
            StringWriter writer = new StringWriter();
            transformer.transform(source, new StreamResult(writer));
            StringBuffer buf = writer.getBuffer();
            // Hrefs are rewritten before the buffer reaches the zip, and the builder is asked for
            // a provider on every transform.
            if (pictureProviderBuilder != null) {
                check(buf);
                odZip.setPictureProvider(pictureProviderBuilder.toPictureProvider());
            }
            odZip.setContentOdSource(new CharSequenceOdSource(buf, "UTF-8"));
            try {
                OdZipEngine.run(outputStream, odZip);
            } catch (IOException ioe) {
                // IO errors are wrapped; a NestedTransformerException is unwrapped so the caller
                // gets the TransformerException it carries.
                throw new TransformerException(ioe);
            } catch (NestedTransformerException nte) {
                throw nte.getTransformerException();
            }
        }

        /**
         * Rewrites in place each value after xlink:href= when checkHref returns non-null; null
         * keeps it. The character after '=' is the quote and the value runs to its next match.
         * Example: for xlink:href="a.png" at index 0, idx_debut is 0+11+1=12, idx_fin is 17 and
         * path is a.png; if checkHref returns bb, idx_fin becomes 14, the closing quote, so the
         * next search starts after the inserted text.
         */
        private void check(StringBuffer buf) {
            int idx_fin;
            for (int idx = buf.indexOf(HREF_ATTRIBUTE); idx != -1; idx = buf.indexOf(HREF_ATTRIBUTE, idx_fin)) {
                int idx_debut = idx + HREF_ATTRIBUTE.length() + 1;
                String quoteChar = buf.substring(idx_debut - 1, idx_debut);
                idx_fin = buf.indexOf(quoteChar, idx_debut);
                String path = buf.substring(idx_debut, idx_fin);
                String checkedHref = pictureProviderBuilder.checkHref(path);
                if (checkedHref != null) {
                    buf.delete(idx_debut, idx_fin);
                    buf.insert(idx_debut, checkedHref);
                    idx_fin = idx_debut + checkedHref.length();
                }
            }
        }

    }

    /**
     * Holds references fixed at build time, so later builder setters do not change what it serves.
     */
    private class InternalURIResolver implements URIResolver {

        private final URIResolver customURIResolver;
        private final byte[] stylesByteArray;
        private final byte[] contentAutomaticStylesByteArray;

        private InternalURIResolver(byte[] stylesByteArray, byte[] contentAutomaticStylesByteArray, URIResolver customURIResolver) {
            this.stylesByteArray = stylesByteArray;
            this.contentAutomaticStylesByteArray = contentAutomaticStylesByteArray;
            this.customURIResolver = customURIResolver;
        }

        @Override
        public Source resolve(String href, String base) throws TransformerException {
            // Each request gets a new stream over the same bytes; a missing array sends the name
            // on to the custom resolver.
            if (href.equals("_content_automaticstyles.xml")) {
                if (contentAutomaticStylesByteArray != null) {
                    return new StreamSource(new ByteArrayInputStream(contentAutomaticStylesByteArray));
                }
            } else if (href.equals("styles.xml")) {
                if (stylesByteArray != null) {
                    return new StreamSource(new ByteArrayInputStream(stylesByteArray));
                }
            }
            if (customURIResolver != null) {
                return customURIResolver.resolve(href, base);
            } else {
                // Null tells the XSLT processor to resolve href itself.
                return null;
            }
        }

    }

}
