package net.ixsavex.util.exceptions;

import javax.xml.transform.TransformerException;

/**
 * Carries a TransformerException through code that may only throw unchecked exceptions.
 */
public class NestedTransformerException extends RuntimeException {

    private final TransformerException transformerException;

    public NestedTransformerException(TransformerException transformerException) {
        // Also passed as cause for stack traces; the getter returns it already typed.
        super(transformerException);
        this.transformerException = transformerException;
    }

    public TransformerException getTransformerException() {
        return transformerException;
    }

}
