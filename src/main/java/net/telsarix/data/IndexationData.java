/*
 * Holds one indexation of a fiche by a keyword, with its corpus and thesaurus codes and a weight,
 * and copies it to and from a primitives stream as five ints.
 */
package net.telsarix.data;

import java.io.IOException;
import java.io.Serializable;

import net.ixsavex.util.primitives.io.PrimitivesReader;
import net.ixsavex.util.primitives.io.PrimitivesWriter;

/**
 * Les données d'une indexation.
 * Il est immutable
 * 
 */
public final class IndexationData implements Serializable {
    
    private final int codecorpus;
    private final int codethesaurus;
    private final int codemotcle;
    private final int codefiche;
    private final int poids;
    
    /**
     * The parameter order (fiche, corpus, motcle, thesaurus, poids) differs from the stream order;
     * fromPrimitives passes values by name, so reordering here must be mirrored there.
     */
    public IndexationData(int codefiche, int codecorpus, int codemotcle, int codethesaurus, int poids) {
        this.codecorpus = codecorpus;
        this.codefiche = codefiche;
        this.codethesaurus = codethesaurus;
        this.codemotcle = codemotcle;
        this.poids = poids;
    }
    
    public int getCodeMotcle() {
        return codemotcle;
    }
    
    public int getCodeThesaurus() {
        return codethesaurus;
    }
    
    public int getCodeFiche() {
        return codefiche;
    }
    
    public int getCodeCorpus() {
        return codecorpus;
    }
    
    public int getPoids() {
        return poids;
    }

    /**
     * Crée une instance de IndexationData à partir du PrimitivesReader
     */
    public static IndexationData fromPrimitives(PrimitivesReader reader) throws IOException {
        // Stream order is fiche, motcle, corpus, thesaurus, poids and must match toPrimitives
        // exactly; since all five are ints, swapping two reads would exchange codes without any
        // error.
        int codefiche = reader.readInt();
        int codemotcle = reader.readInt();
        int codecorpus = reader.readInt();
        int codethesaurus = reader.readInt();
        int poids = reader.readInt();
        return new IndexationData(codefiche, codecorpus, codemotcle, codethesaurus, poids);
    }
    
    
    /**
     * Exporte une instance de IndexationData dans le PrimitivesWriter
     */
    public static void toPrimitives(IndexationData indexationData, PrimitivesWriter writer) throws IOException {
        writer.writeInt(indexationData.codefiche);
        writer.writeInt(indexationData.codemotcle);
        writer.writeInt(indexationData.codecorpus);
        writer.writeInt(indexationData.codethesaurus);
        writer.writeInt(indexationData.poids);
    }

}
