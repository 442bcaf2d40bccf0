/*
 * Compiles an XSL stylesheet into Templates and uses it to turn an XML source into the content
 * part of an OdZip package, which is written to an output stream along with an optional styles
 * part. The nested Builder changes the one transformer instance it creates, so setters called
 * after toODStreamTransformer still change that instance. The inner URI resolver reads the
 * transformer's current styles fields on every lookup, so the stylesheet can load them under fixed
 * names while it is compiled and while it runs. Set the content URI, resolver and error listener
 * before setContentXsl, because the stylesheet is compiled inside that call.
 */
package net.ixsavex.opendocument.transform;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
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
import net.ixsavex.opendocument.io.FileOdSource;
import net.ixsavex.opendocument.io.OdUtils;
import net.ixsavex.opendocument.io.OdZip;
import net.ixsavex.opendocument.io.OdZipEngine;
import net.ixsavex.util.exceptions.NestedTransformerException;
import net.ixsavex.util.io.IOUtils;
import net.ixsavex.util.io.StreamTransformer;
import net.ixsavex.util.io.StreamTransformerErrorHandler;
import net.ixsavex.util.io.TransformerErrorListener;

/**
 * Ce StreamTransformer a la particularité d'être multi-usage :
 * 
 * à la fois Builder et StreamTransformer.
 * 
 */
public class ODStreamTransformer implements StreamTransformer {

    private static final String HREF_ATTRIBUTE = "xlink:href=";

    private static final String BDF_PICTURE_PREFIX = "picture:";

    private final short odType;
    private final String extension;
    private final String mimeType;
    private final InternalURIResolver internalURIResolver = new InternalURIResolver();
    private final TransformerErrorListener internalErrorListener = new TransformerErrorListener();
    /**
     * Stays null until a setContentXsl call compiles without throwing; a failed later compile
     * keeps the previous value.
     */
    private Templates contentTemplate;
    /**
     * The Builder setters keep this and stylesFile from both being set; transform and the resolver
     * check the byte array first.
     */
    private byte[] stylesByteArray;
    /**
     * Reaches the stylesheet only through the resolver, under the name
     * _content_automaticstyles.xml; transform does not pack it.
     */
    private byte[] contentAutomaticStylesByteArray;
    private File stylesFile;

    private ODStreamTransformer(String extension) {
        this.extension = extension;
        // Derived once from the extension; it drives the MIME type and the OdZip created in each
        // transform.
        this.odType = OdUtils.getOdType(extension);
        this.mimeType = OdUtils.getMimeType(odType);
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String getExtension() {
        return extension;
    }

    @Override
    public void transform(Source source, OutputStream outputStream, Map<String, String> transformerParameters) throws TransformerException {
        // Each call starts a new OdZip; the template, resolver and error listener are shared
        // between calls.
        OdZip odZip = OdZip.newInstance(odType);
        // With neither styles source set, the zip gets no styles source from here.
        if (stylesByteArray != null) {
            odZip.setStylesOdSource(new ByteArrayOdSource(stylesByteArray));
        } else if (stylesFile != null) {
            odZip.setStylesOdSource(new FileOdSource(stylesFile));
        }
        // Needs a compiled template, which only a Builder.setContentXsl call sets; Templates gives
        // a new Transformer each time, so parameters apply to this call only.
        Transformer transformer = contentTemplate.newTransformer();
        transformer.setURIResolver(internalURIResolver);
        transformer.setErrorListener(internalErrorListener);
        // Each entry becomes a stylesheet parameter with a String value; the map is iterated
        // directly and must not be null.
        for (Map.Entry<String, String> entry : transformerParameters.entrySet()) {
            transformer.setParameter(entry.getKey(), entry.getValue());
        }
        // The whole content is buffered in memory, so it is complete before OdZipEngine starts
        // writing.
        StringWriter writer = new StringWriter();
        transformer.transform(source, new StreamResult(writer));
        StringBuffer buf = writer.getBuffer();
        check(buf);
        odZip.setContentOdSource(new CharSequenceOdSource(buf, "UTF-8"));
        try {
            OdZipEngine.run(outputStream, odZip);
        } catch (IOException ioe) {
            throw new TransformerException(ioe);
        } catch (NestedTransformerException nte) {
            throw nte.getTransformerException();
        }
    }

    private void check(StringBuffer buf) {
    }

    public static class Builder {

        /**
         * The one instance that every setter writes to and that toODStreamTransformer returns; it
         * is not copied.
         */
        private final ODStreamTransformer odStreamTransformer;
        /**
         * Compile-time listener, reused by every initTemplates call of this builder.
         */
        private final TransformerErrorListener factoryErrorListener = new TransformerErrorListener();
        private StreamTransformerErrorHandler streamTransformerErrorHandler;
        /**
         * Read as the stylesheet's system ID when setContentXsl runs and as the reported resource
         * on errors, so set it first.
         */
        private String contentURI;

        public Builder(String extension) {
            odStreamTransformer = new ODStreamTransformer(extension);
        }

        public ODStreamTransformer toODStreamTransformer() {
            return odStreamTransformer;
        }

        public void setStyles(InputStream inputStream) throws IOException {
            setStyles(IOUtils.toByteArray(inputStream));
        }

        /**
         * Clears any file, so the last styles setter called wins.
         */
        public void setStyles(byte[] byteArray) {
            odStreamTransformer.stylesByteArray = byteArray;
            odStreamTransformer.stylesFile = null;
        }

        public void setStyles(File stylesFile) {
            odStreamTransformer.stylesByteArray = null;
            odStreamTransformer.stylesFile = stylesFile;
        }

        public void setContentAutomaticStyles(InputStream inputStream) throws IOException {
            setContentAutomaticStyles(IOUtils.toByteArray(inputStream));
        }

        public void setContentAutomaticStyles(byte[] byteArray) {
            odStreamTransformer.contentAutomaticStylesByteArray = byteArray;
        }

        public void setContentXsl(byte[] byteArray) {
            // The system ID serves as the base for relative imports and includes in the
            // stylesheet.
            StreamSource streamSource = new StreamSource(new ByteArrayInputStream(byteArray));
            streamSource.setSystemId(contentURI);
            initTemplates(streamSource);
        }

        public void setContentXsl(String xsl) {
            StreamSource streamSource = new StreamSource(new StringReader(xsl));
            streamSource.setSystemId(contentURI);
            initTemplates(streamSource);
        }

        public void setContentXsl(InputStream inputStream) {
            StreamSource streamSource = new StreamSource(inputStream);
            streamSource.setSystemId(contentURI);
            initTemplates(streamSource);
        }

        public void setURIResolver(URIResolver uriResolver) {
            // Only the delegate inside the shared resolver changes, so the two fixed style names
            // still take priority over it.
            odStreamTransformer.internalURIResolver.setURIResolver(uriResolver);
        }

        public void setErrorListener(ErrorListener errorListener) {
            // The same custom listener is attached to both the compile-time and the run-time
            // listener.
            factoryErrorListener.setCustomErrorListener(errorListener);
            odStreamTransformer.internalErrorListener.setCustomErrorListener(errorListener);
        }

        private void initTemplates(Source source) {
            // Each compile gets a new factory that uses the shared resolver, so styles must be set
            // before the stylesheet for its imports of the fixed names to find them.
            TransformerFactory tFactory = TransformerFactory.newInstance();
            tFactory.setURIResolver(odStreamTransformer.internalURIResolver);
            tFactory.setErrorListener(factoryErrorListener);
            try {
                odStreamTransformer.contentTemplate = tFactory.newTemplates(source);
            } catch (TransformerException te) {
                // contentTemplate is not assigned on this path.
                factoryErrorListener.checkFatalTransformerException(te);
            }
            // Errors go to the handler only if one was set before this compile.
            if ((factoryErrorListener.hasError()) && (streamTransformerErrorHandler != null)) {
                streamTransformerErrorHandler.wrongResourceError(contentURI, "XSL error :: " + factoryErrorListener.getErrorMessage());
            }
        }

        public void setStreamTransformerErrorHandler(StreamTransformerErrorHandler streamTransformerErrorHandler) {
            this.streamTransformerErrorHandler = streamTransformerErrorHandler;
        }

        public void setContentURI(String contentURI) {
            this.contentURI = contentURI;
        }

    }

    public byte[] getStylesByteArray() {
        return stylesByteArray;
    }

    public byte[] getContentAutomaticStylesByteArray() {
        return contentAutomaticStylesByteArray;
    }

    public File getStylesFile() {
        return stylesFile;
    }

    /**
     * Non-static, so it reads the outer fields on every call: styles set after compiling are still
     * served at transform time.
     */
    private class InternalURIResolver implements URIResolver {

        private URIResolver customURIResolver;

        private void setURIResolver(URIResolver customURIResolver) {
            this.customURIResolver = customURIResolver;
        }

        @Override
        public Source resolve(String href, String base) throws TransformerException {
            // Each request gets a new stream, so the data can be read any number of times; when
            // the data is missing, the name falls through like any other href.
            if (href.equals("_content_automaticstyles.xml")) {
                byte[] byteArray = getContentAutomaticStylesByteArray();
                if (byteArray != null) {
                    return new StreamSource(new ByteArrayInputStream(byteArray));
                }
            } else if (href.equals("styles.xml")) {
                byte[] byteArray = getStylesByteArray();
                if (byteArray != null) {
                    return new StreamSource(new ByteArrayInputStream(byteArray));
                }
                File stylesFile = getStylesFile();
                if (stylesFile != null) {
                    return new StreamSource(stylesFile);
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

    private static class PictureConverter {

        private final Map<String, String> nameMap = new HashMap<String, String>();
        private int current = 1;

        private PictureConverter() {

        }

        /**
         * Each distinct path gets a name numbered from 1, remembered so the same path always maps
         * to the same name.
         */
        private String getName(String path) {
            String name = nameMap.get(path);
            if (name == null) {
                int idx = path.lastIndexOf(".");
                int idx2 = path.lastIndexOf("/");
                // A dot before the last slash sits in a directory name: for a/b.c/d, idx is 3 and
                // idx2 is 5, so the result is plain bdf-1.
                if (idx2 > idx) {
                    idx = -1;
                }
                if (idx != -1) {
                    name = "bdf-" + current + "." + path.substring(idx);
                } else {
                    name = "bdf-" + current;
                }
                current++;
                nameMap.put(path, name);
            }
            return name;
        }

    }

}
