/*
 * Holds a keyword's URI, its keyword, thesaurus and base codes and a list of labels, each carrying
 * its own language. Builder collects labels in insertion order and freezes them with toMotcleData,
 * while fromPrimitives and toPrimitives copy the same data through a primitives stream, label by
 * label.
 */
package net.telsarix.data;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.ixsavex.util.localisation.Lang;
import net.ixsavex.util.primitives.io.PrimitivesReader;
import net.ixsavex.util.primitives.io.PrimitivesWriter;
import net.ixsavex.util.text.Label;
import net.telsarix.datauri.MotcleURI;

/**
 * Les données d'un mot-clé
 * Il est immutable
 * 
 */
public final class MotcleData implements Serializable {
    
    private final MotcleURI motcleURI;
    private final int codemotcle;
    private final int codethesaurus;
    private final int codebase;
    /**
     * Labels keep the order they were added to the builder or read from the stream; nothing in
     * this class stops two labels from sharing a language.
     */
    private final Label[] labelArray;
    
    private MotcleData(MotcleURI motcleURI, int codemotcle, int codethesaurus, int codebase, Label[] labelArray) {
        this.motcleURI = motcleURI;
        this.codemotcle = codemotcle;
        this.codethesaurus = codethesaurus;
        this.codebase = codebase;
        this.labelArray = labelArray;
    }

    public int getCodeMotcle() {
        return codemotcle;
    }

    public MotcleURI getMotcleURI() {
        return motcleURI;
    }

    public int getCodeThesaurus() {
        return codethesaurus;
    }

    public int getCodeBase() {
        return codebase;
    }

    public int getLabelCount() {
        return labelArray.length;
    }

    /**
     * Linear scan: when two labels share a language the earlier one wins, and null means no label
     * in that language.
     */
    public Label getLabelByLang(Lang lang) {
        int length = labelArray.length;
        for (int i = 0; i < length; i++) {
            Label label = labelArray[i];
            if (label.getLang().equals(lang)) {
                return label;
            }
        }
        return null;
    }

    public Label getLabelByIndex(int index) {
        return labelArray[index];
    }

    /**
     * Crée une instance de MotcleData à partir du PrimitivesReader
     */
    public static MotcleData fromPrimitives(PrimitivesReader reader) throws IOException {
        // Must mirror toPrimitives: URI, three codes, label count, then one language tag and one
        // text per label.
        MotcleURI motcleURI = (MotcleURI) URIPrimitivesUtils.readTelsarixDataURI(reader);
        int codemotcle = reader.readInt();
        int codethesaurus = reader.readInt();
        int codebase = reader.readInt();
        int labelLength = reader.readInt();
        Label[] array = new Label[labelLength];
        for (int i = 0; i < labelLength; i++) {
            Lang lang = Lang.build(reader.readString());
            String labelString = reader.readString();
            array[i] = DataLabelBuilder.toLabel(lang, labelString);
        }
        return new MotcleData(motcleURI, codemotcle, codethesaurus, codebase, array);
    }
    
    
    /**
     * Exporte une instance de MotcleData dans le PrimitivesWriter
     */
    public static void toPrimitives(MotcleData motcleData, PrimitivesWriter writer) throws IOException {
        URIPrimitivesUtils.writeTelsarixDataURI(motcleData.getMotcleURI(), writer);
        writer.writeInt(motcleData.codemotcle);
        writer.writeInt(motcleData.codethesaurus);
        writer.writeInt(motcleData.codebase);
        int length = motcleData.labelArray.length;
        writer.writeInt(length);
        for (int i = 0; i < length; i++) {
            Label label = motcleData.labelArray[i];
            // The language is written before the text because fromPrimitives needs the Lang to
            // rebuild the label.
            writer.writeString(label.getLang().toString());
            writer.writeString(label.getLabelString());
        }
    }


    /**
     * Objet pouvant construire l'instance de {@link MotcleData} correspondante.
     */
    public static class Builder {
        
        private final MotcleURI motcleURI;
        /**
         * Each accepted label is appended, with no merging by language.
         */
        private final List<Label> labelList = new ArrayList<Label>();
        
        public Builder(MotcleURI motcleURI) {
            this.motcleURI = motcleURI;
        }
        
        public MotcleURI getMotcleURI() {
            return motcleURI;
        }
        
        public void addLabel(Label label) {
            // checkLabel may return null; the label is then dropped silently.
            label = DataLabelBuilder.checkLabel(label);
            if (label == null) {
                return;
            }
            labelList.add(label);
        }
        
        /**
         * Copies the list into a new array on each call, so later addLabel calls leave an already
         * built MotcleData untouched.
         */
        public MotcleData toMotcleData(int codemotcle, int codethesaurus, int codebase) {
            int size = labelList.size();
            Label[] labelArray = new Label[size];
            for (int i = 0; i < size; i++) {
                labelArray[i] = labelList.get(i);
            }
            return new MotcleData(motcleURI, codemotcle, codethesaurus, codebase, labelArray);
        }
        
    }

}
