/*
 * Saves and restores a TelsarixDataURI through the primitives stream: an int kind code, then the
 * URI's names as strings in a fixed order, which the reader must consume in that same order. A
 * corpus takes two strings, base then corpus; a motcle takes three, base, thesaurus and motcle.
 */
package net.telsarix.data;

import java.io.IOException;

import net.ixsavex.util.primitives.io.PrimitivesReader;
import net.ixsavex.util.primitives.io.PrimitivesWriter;
import net.telsarix.datauri.CorpusURI;
import net.telsarix.datauri.MotcleURI;
import net.telsarix.datauri.TelsarixDataURI;

/**
 * Writes a TelsarixDataURI as its kind, then its names, and reads it back.
 */
public final class URIPrimitivesUtils {

    /**
     * These codes are part of the written format, so changing one makes streams already written
     * unreadable.
     */
    private final static int CORPUS_TYPE = 1;
    private final static int MOTCLE_TYPE = 2;

    private URIPrimitivesUtils() {
    }

    public static void writeTelsarixDataURI(TelsarixDataURI telsarixDataURI, PrimitivesWriter writer) throws IOException {
        if (telsarixDataURI instanceof CorpusURI) {
            CorpusURI corpusURI = (CorpusURI) telsarixDataURI;
            writer.writeInt(CORPUS_TYPE);
            writer.writeString(corpusURI.getBaseName());
            writer.writeString(corpusURI.getCorpusName());
        } else {
            MotcleURI motcleURI = (MotcleURI) telsarixDataURI;
            writer.writeInt(MOTCLE_TYPE);
            writer.writeString(motcleURI.getBaseName());
            writer.writeString(motcleURI.getThesaurusName());
            writer.writeString(motcleURI.getMotcleName());
        }
    }

    /**
     * An unknown kind means a corrupt stream and throws IllegalStateException.
     */
    public static TelsarixDataURI readTelsarixDataURI(PrimitivesReader reader) throws IOException {
        int type = reader.readInt();
        switch (type) {
            case CORPUS_TYPE:
                // Java evaluates arguments left to right, so the strings are read in the same
                // order writeTelsarixDataURI wrote them.
                return CorpusURI.build(reader.readString(), reader.readString());
            case MOTCLE_TYPE:
                return MotcleURI.build(reader.readString(), reader.readString(), reader.readString());
            default:
                throw new IllegalStateException("type = " + type);
        }
    }

}
