/*
 * Names a corpus by its base and corpus names. The toString form is also what TelsarixDataURI
 * compares and hashes.
 */
package net.telsarix.datauri;

/**
 * A corpus, named in its base; toString gives "corpus:base/corpus".
 */
public final class CorpusURI extends TelsarixDataURI {

    private final String corpusName;

    private CorpusURI(String baseName, String corpusName) {
        super(baseName);
        this.corpusName = corpusName;
    }

    public String getCorpusName() {
        return corpusName;
    }

    @Override
    public String toString() {
        // For base bib and corpus livres this gives corpus:bib/livres.
        return "corpus:" + getBaseName() + "/" + corpusName;
    }

    public static CorpusURI build(String baseName, String corpusName) {
        return new CorpusURI(baseName, corpusName);
    }

}
