package net.ixsavex.util.localisation;

import java.io.Serializable;
import java.text.ParseException;
import java.util.regex.Pattern;

/**
 * Immutable language tag such as "fr", "en" or "fr-CA". The root language is the part before the
 * first hyphen.
 */
public final class Lang implements Serializable {

    /**
     * The language part must be lower case. "fr", "fr-CA" and "zh-Hant-TW" match; "FR", "f" and
     * "fr_CA" do not.
     */
    private final static Pattern TAG_PATTERN = Pattern.compile("[a-z]{2,3}(-[a-zA-Z0-9]{1,8})*");
    private final String tag;

    private Lang(String tag) {
        this.tag = tag;
    }

    /**
     * Returns this language when it has no subtag.
     */
    public Lang getRootLang() {
        int idx = tag.indexOf('-');
        if (idx == -1) {
            return this;
        }
        // Example: "fr-CA" gives a new Lang "fr", equal to other "fr" instances but not the same
        // object.
        return new Lang(tag.substring(0, idx));
    }

    public boolean isRootLang() {
        return (tag.indexOf('-') == -1);
    }

    @Override
    public int hashCode() {
        // Comparison is case-sensitive, so "fr-CA" and "fr-ca" are different languages.
        return tag.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other.getClass() != this.getClass()) {
            return false;
        }
        return ((Lang) other).tag.equals(tag);
    }

    @Override
    public String toString() {
        return tag;
    }

    /**
     * Throws ParseException when the tag is malformed.
     */
    public static Lang parse(String tag) throws ParseException {
        if (!TAG_PATTERN.matcher(tag).matches()) {
            throw new ParseException("wrong lang = " + tag, 0);
        }
        return new Lang(tag);
    }

    /**
     * Same as parse, for tags known to be well formed; a malformed one throws
     * IllegalArgumentException.
     */
    public static Lang build(String tag) {
        try {
            return parse(tag);
        } catch (ParseException pe) {
            throw new IllegalArgumentException(pe.getMessage());
        }
    }

}
