package net.ixsavex.util.text;

import java.io.Serializable;

/**
 * Immutable string with no white space at either end and no run of white space inside: each run
 * is one space.
 */
public final class CleanedString implements Serializable {

    private final String value;

    private CleanedString(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * Returns null when nothing is left once white space is taken away.
     */
    public static CleanedString newInstance(String text) {
        StringBuilder buf = new StringBuilder();
        boolean pendingSpace = false;
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char carac = text.charAt(i);
            // isSpaceChar also takes no-break spaces, which isWhitespace leaves out.
            if (Character.isWhitespace(carac) || Character.isSpaceChar(carac)) {
                pendingSpace = true;
            } else {
                // A space is written only between two words, never at the start; white space at
                // the end adds nothing. For example, "  a \t b " gives "a b".
                if ((pendingSpace) && (buf.length() > 0)) {
                    buf.append(' ');
                }
                pendingSpace = false;
                buf.append(carac);
            }
        }
        if (buf.length() == 0) {
            return null;
        }
        return new CleanedString(buf.toString());
    }

}
