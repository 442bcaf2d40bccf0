package net.ixsavex.util.exceptions;

/**
 * Thrown when a switch meets a value that it has no case for.
 */
public class SwitchException extends RuntimeException {

    public SwitchException(String message) {
        // Unchecked, so a default branch can throw it from any method.
        super(message);
    }

}
