/*
 * Pairs two CheckedKeyString parts behind a private constructor, leaving build and parse as the
 * only factories. build checks only the local key and takes the namespace as given, while parse
 * checks both parts. equals and hashCode use both parts, so equal keys find each other in maps.
 */
package net.ixsavex.util.attr;

import java.io.Serializable;
import java.text.ParseException;

/**
 * Immutable attribute key: a namespace and a local key, written "ns:local".
 */
public final class AttributeKey implements Serializable {

    private final CheckedKeyString nameSpace;
    private final CheckedKeyString localKey;

    private AttributeKey(CheckedKeyString nameSpace, CheckedKeyString localKey) {
        this.nameSpace = nameSpace;
        this.localKey = localKey;
    }

    @Override
    public int hashCode() {
        // For example, namespace "a" (hash 97) and local key "b" (hash 98) give 97 * 31 + 98 =
        // 3105. Overflow simply wraps.
        return nameSpace.hashCode() * 31 + localKey.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other.getClass() != this.getClass()) {
            return false;
        }
        AttributeKey otherKey = (AttributeKey) other;
        return (otherKey.nameSpace.equals(nameSpace)) && (otherKey.localKey.equals(localKey));
    }

    @Override
    public String toString() {
        return nameSpace + ":" + localKey;
    }

    /**
     * A malformed local key throws IllegalArgumentException.
     */
    public static AttributeKey build(CheckedKeyString nameSpace, String localKey) {
        return new AttributeKey(nameSpace, CheckedKeyString.build(localKey));
    }

    /**
     * Parses "ns:local"; a string with no colon, or a malformed part, throws ParseException.
     */
    public static AttributeKey parse(String attributeKeyString) throws ParseException {
        // Splits at the first colon, so a:b:c leaves "b:c" as the local part, which fails the key
        // pattern and throws ParseException. ":b" fails on its namespace the same way.
        int idx = attributeKeyString.indexOf(':');
        if (idx == -1) {
            throw new ParseException("no namespace in " + attributeKeyString, 0);
        }
        CheckedKeyString nameSpace = CheckedKeyString.parse(attributeKeyString.substring(0, idx));
        CheckedKeyString localKey = CheckedKeyString.parse(attributeKeyString.substring(idx + 1));
        return new AttributeKey(nameSpace, localKey);
    }

}
