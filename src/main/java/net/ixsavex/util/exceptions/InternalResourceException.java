package net.ixsavex.util.exceptions;

/**
 * Thrown when a resource shipped with the code cannot be read.
 */
public class InternalResourceException extends RuntimeException {

    public InternalResourceException(Throwable cause) {
        // Unchecked, so callers need not declare it; the cause is kept.
        super(cause);
    }

}
