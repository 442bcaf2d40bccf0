/*
 * Names a motcle by its base, thesaurus and motcle names. As with CorpusURI, the toString form
 * decides equality and the hash code.
 */
package net.telsarix.datauri;

/**
 * A motcle, named in its thesaurus in its base; toString gives "motcle:base/thesaurus/motcle".
 */
public final class MotcleURI extends TelsarixDataURI {

    private final String thesaurusName;
    private final String motcleName;

    private MotcleURI(String baseName, String thesaurusName, String motcleName) {
        super(baseName);
        this.thesaurusName = thesaurusName;
        this.motcleName = motcleName;
    }

    public String getThesaurusName() {
        return thesaurusName;
    }

    public String getMotcleName() {
        return motcleName;
    }

    @Override
    public String toString() {
        // For bib, genres and poesie this gives motcle:bib/genres/poesie; the motcle: prefix keeps
        // it distinct from any corpus string.
        return "motcle:" + getBaseName() + "/" + thesaurusName + "/" + motcleName;
    }

    public static MotcleURI build(String baseName, String thesaurusName, String motcleName) {
        return new MotcleURI(baseName, thesaurusName, motcleName);
    }

}
