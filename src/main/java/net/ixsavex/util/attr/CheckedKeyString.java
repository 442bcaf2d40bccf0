/*
 * Wraps a string only after it matches KEY_PATTERN, so every instance is well formed. parse
 * reports a mismatch as a checked ParseException, and build turns that into an
 * IllegalArgumentException. equals and hashCode follow the wrapped text, so two instances made
 * from the same string are equal.
 */
package net.ixsavex.util.attr;

import java.io.Serializable;
import java.text.ParseException;
import java.util.regex.Pattern;

/**
 * A well-formed part of an attribute key: a letter, then letters, digits, '_', '-' or '.'.
 */
public final class CheckedKeyString implements Serializable {

    /**
     * matches() tests the whole string: "ab-1" and "a.b" pass, while "1ab" and "a b" fail.
     */
    private final static Pattern KEY_PATTERN = Pattern.compile("[a-zA-Z][a-zA-Z0-9_.\\-]*");
    private final String keyString;

    private CheckedKeyString(String keyString) {
        this.keyString = keyString;
    }

    @Override
    public int hashCode() {
        return keyString.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other.getClass() != this.getClass()) {
            return false;
        }
        return ((CheckedKeyString) other).keyString.equals(keyString);
    }

    @Override
    public String toString() {
        return keyString;
    }

    public static CheckedKeyString parse(String keyString) throws ParseException {
        if (!KEY_PATTERN.matcher(keyString).matches()) {
            throw new ParseException("wrong key string = " + keyString, 0);
        }
        return new CheckedKeyString(keyString);
    }

    /**
     * Same as parse, for strings known to be well formed; a malformed one throws
     * IllegalArgumentException.
     */
    public static CheckedKeyString build(String keyString) {
        try {
            return parse(keyString);
        } catch (ParseException pe) {
            // Only the message is carried over; the ParseException is not attached as the cause.
            throw new IllegalArgumentException(pe.getMessage());
        }
    }

}
