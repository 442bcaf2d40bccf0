package net.telsarix.datauri;

import java.io.Serializable;

/**
 * Immutable name of an item of a Telsarix base. Two URIs are equal when they have the same
 * kind and the same names.
 */
public abstract class TelsarixDataURI implements Serializable {

    private final String baseName;

    TelsarixDataURI(String baseName) {
        this.baseName = baseName;
    }

    public String getBaseName() {
        return baseName;
    }

    @Override
    public int hashCode() {
        // Uses the same string as equals, so equal URIs have equal hash codes.
        return toString().hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        // A CorpusURI and a MotcleURI are never equal, whatever their strings.
        if (other.getClass() != this.getClass()) {
            return false;
        }
        return other.toString().equals(toString());
    }

}
