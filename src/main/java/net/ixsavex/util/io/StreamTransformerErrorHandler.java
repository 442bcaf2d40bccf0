package net.ixsavex.util.io;

/**
 * Told by the transformer builders when a resource, such as the XSL, is wrong. The caller
 * implements it.
 */
public interface StreamTransformerErrorHandler {

    /**
     * resourceURI names the faulty resource; message says what is wrong.
     */
    public void wrongResourceError(String resourceURI, String message);

}
