/*
 * Holds one corpus's codes, its fiche codes and, per language, a corpus title, a fiche title and a
 * fixed number of complement labels. Builder gathers labels by language and field number and
 * freezes them with toCorpusData, while fromPrimitives and toPrimitives move the same data through
 * a primitives stream. The complement count is shared: it sizes the complement array of each
 * CorpusLangData. Both the builder and the stream reader place labels through
 * CorpusLangData.setLabel, whose routing getLabel mirrors.
 */
package net.telsarix.data;

import java.io.IOException;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ixsavex.util.localisation.Lang;
import net.ixsavex.util.primitives.io.PrimitivesReader;
import net.ixsavex.util.primitives.io.PrimitivesWriter;
import net.ixsavex.util.text.Label;
import net.telsarix.datauri.CorpusURI;

/**
 * Les données d'un corpus
 * Il est immutable
 * 
 */
public final class CorpusData implements Serializable {

    /**
     * Field numbers for the corpus title and the fiche title. They are negative so they never
     * clash with complement numbers, which start at 1. They are written as-is into the stream, so
     * changing them changes the stored format.
     */
    public final static int INTITULECORPUS_FIELDNUMBER = -11;
    public final static int INTITULEFICHE_FIELDNUMBER = -22;
    private final CorpusURI corpusURI;
    private final int codecorpus;
    private final int codebase;
    /**
     * Equals the highest complement number the builder handed out, and is the length of each
     * complementLabelArray.
     */
    private final int complementCount;
    /**
     * Languages keep the order the builder first saw them or the stream stored them; toPrimitives
     * writes them in this order, so getLangDataByIndex gives the same index after a round trip.
     */
    private final CorpusLangData[] corpusLangDataArray;
    private final int[] codesFiches;

    private CorpusData(CorpusURI corpusURI, int codecorpus, int codebase, int complementCount, CorpusLangData[] corpusLangDataArray, int[] codesFiches) {
        this.corpusURI = corpusURI;
        this.codecorpus = codecorpus;
        this.codebase = codebase;
        this.complementCount = complementCount;
        this.corpusLangDataArray = corpusLangDataArray;
        this.codesFiches = codesFiches;
    }

    public CorpusURI getCorpusURI() {
        return corpusURI;
    }

    /**
     * Le maximum des champs complémentaires dans toutes les langues
     */
    public int getComplementMaxNumber() {
        return complementCount;
    }

    public int getCodeCorpus() {
        return codecorpus;
    }

    public int getCodeBase() {
        return codebase;
    }

    public int getFicheCount() {
        return codesFiches.length;
    }

    public int getCodeFiche(int i) {
        return codesFiches[i];
    }

    /**
     * Linear scan by Lang.equals; returns the first match, or null when the corpus has no labels
     * in that language.
     */
    public CorpusLangData getLangDataByLang(Lang lang) {
        int length = corpusLangDataArray.length;
        for (int i = 0; i < length; i++) {
            CorpusLangData corpusLangData = corpusLangDataArray[i];
            if (corpusLangData.lang.equals(lang)) {
                return corpusLangData;
            }
        }
        return null;
    }

    public int getLangDataCount() {
        return corpusLangDataArray.length;
    }

    public CorpusLangData getLangDataByIndex(int index) {
        return corpusLangDataArray[index];
    }

    /**
     * Crée une instance de CorpusData à partir du PrimitivesReader
     */
    public static CorpusData fromPrimitives(PrimitivesReader reader) throws IOException {
        // The read order must mirror toPrimitives: URI, corpus code, base code, complement count,
        // language count, then per language its tag and 2 + complementCount labels, then the fiche
        // codes.
        CorpusURI corpusURI = (CorpusURI) URIPrimitivesUtils.readTelsarixDataURI(reader);
        int codecorpus = reader.readInt();
        int codebase = reader.readInt();
        int complementCount = reader.readInt();
        int langDataLength = reader.readInt();
        CorpusLangData[] corpusLangDataArray = new CorpusLangData[langDataLength];
        for (int i = 0; i < langDataLength; i++) {
            Lang lang = Lang.build(reader.readString());
            // The array is sized by the complement count read above, so complement numbers 1 to
            // that count written by toPrimitives find a slot.
            CorpusLangData corpusLangData = new CorpusLangData(lang, complementCount);
            // These calls and the loop only consume the right number of records; where each label
            // lands is decided by the field number stored in the record, not by its position.
            readLabel(corpusLangData, reader);
            readLabel(corpusLangData, reader);
            for (int j = 0; j < complementCount; j++) {
                readLabel(corpusLangData, reader);
            }
            corpusLangDataArray[i] = corpusLangData;
        }
        int fichesLength = reader.readInt();
        int[] codesFiches = new int[fichesLength];
        for (int i = 0; i < fichesLength; i++) {
            codesFiches[i] = reader.readInt();
        }
        return new CorpusData(corpusURI, codecorpus, codebase, complementCount, corpusLangDataArray, codesFiches);
    }

    /**
     * Exporte une instance de CorpusData dans le PrimitivesWriter
     */
    public static void toPrimitives(CorpusData corpusData, PrimitivesWriter writer) throws IOException {
        URIPrimitivesUtils.writeTelsarixDataURI(corpusData.corpusURI, writer);
        writer.writeInt(corpusData.codecorpus);
        writer.writeInt(corpusData.codebase);
        int complementCount = corpusData.complementCount;
        writer.writeInt(complementCount);
        int langDataLength = corpusData.corpusLangDataArray.length;
        writer.writeInt(langDataLength);
        for (int i = 0; i < langDataLength; i++) {
            CorpusLangData corpusLangData = corpusData.corpusLangDataArray[i];
            writer.writeString(corpusLangData.lang.toString());
            // Every language writes all 2 + complementCount records, empty fields included, so the
            // reader can count records instead of looking for an end marker. With complementCount
            // 2 the records are (-11, corpus title), (-22, fiche title), (1, text), (2, text).
            writeLabel(INTITULECORPUS_FIELDNUMBER, corpusLangData, writer);
            writeLabel(INTITULEFICHE_FIELDNUMBER, corpusLangData, writer);
            for (int j = 0; j < complementCount; j++) {
                // Complement numbers start at 1, so loop index j writes field j + 1.
                writeLabel((j + 1), corpusLangData, writer);
            }
        }
        int fichesLength = corpusData.codesFiches.length;
        writer.writeInt(fichesLength);
        for (int i = 0; i < fichesLength; i++) {
            writer.writeInt(corpusData.codesFiches[i]);
        }
    }

    /**
     * The string comes from getLabelString, which is null when this language has no label for the
     * field.
     */
    private static void writeLabel(int fieldNumber, CorpusLangData corpusLangData, PrimitivesWriter writer) throws IOException {
        writer.writeInt(fieldNumber);
        String labelString = corpusLangData.getLabelString(fieldNumber);
        writer.writeString(labelString);
    }

    /**
     * A null string leaves the slot empty; otherwise the text is turned back into a Label using
     * the language of the CorpusLangData being filled.
     */
    private static void readLabel(CorpusLangData corpusLangData, PrimitivesReader reader) throws IOException {
        int fieldNumber = reader.readInt();
        String labelString = reader.readString();
        if (labelString != null) {
            corpusLangData.setLabel(DataLabelBuilder.toLabel(corpusLangData.lang, labelString), fieldNumber);
        }
    }


    /**
     * Labels of one corpus in one language. setLabel is private, so only code inside CorpusData,
     * namely the builder and fromPrimitives, fills it.
     */
    public static class CorpusLangData implements Serializable {

        private final Lang lang;
        private Label corpusLabel;
        private Label ficheLabel;
        private final Label[] complementLabelArray;

        private CorpusLangData(Lang lang, int complementCount) {
            this.lang = lang;
            complementLabelArray = new Label[complementCount];
        }

        /**
         * Routes -11 to the corpus title, -22 to the fiche title and any other value to
         * complementLabelArray[fieldNumber - 1]; field 3, for example, reads index 2.
         */
        public Label getLabel(int fieldNumber) {
            if (fieldNumber == INTITULECORPUS_FIELDNUMBER) {
                return corpusLabel;
            } else if (fieldNumber == INTITULEFICHE_FIELDNUMBER) {
                return ficheLabel;
            } else {
                return complementLabelArray[fieldNumber - 1];
            }
        }

        public String getLabelString(int fieldNumber) {
            Label label = getLabel(fieldNumber);
            if (label == null) {
                return null;
            } else {
                return label.getLabelString();
            }
        }

        public Lang getLang() {
            return lang;
        }

        private void setLabel(Label label, int fieldNumber) {
            if (fieldNumber == INTITULECORPUS_FIELDNUMBER) {
                corpusLabel = label;
            } else if (fieldNumber == INTITULEFICHE_FIELDNUMBER) {
                ficheLabel = label;
            } else {
                complementLabelArray[fieldNumber - 1] = label;
            }
        }

    }


    /**
     * Objet pouvant construire l'instance de {@link CorpusData} correspondante.
     */
    public static class Builder {

        private final CorpusURI corpusURI;
        /**
         * A LinkedHashMap, so languages come out of toCorpusData in the order their first label
         * was added.
         */
        private final Map<Lang, CorpusLangDataBuilder> corpusLangDataMap = new LinkedHashMap<Lang, CorpusLangDataBuilder>();
        private final List<Integer> codeficheList = new ArrayList<Integer>();
        /**
         * Kept on the builder only; toCorpusData does not receive it.
         */
        private String hrefParent;
        /**
         * Highest complement number created so far; 0 until createNewComplement is first called.
         */
        private int complementCount = 0;

        public Builder(CorpusURI corpusURI) {
            this.corpusURI = corpusURI;
        }

        public CorpusURI getCorpusURI() {
            return corpusURI;
        }

        /**
         * Ajoute un label. La valeur <code>fieldNumber</code> vaut -11 pour
         * l'intitulé et -22 pour l'intitulé des fiches associées. Pour les
         * autres, elle commence à 1.
         */
        public void addLabel(int fieldNumber, Label label) {
            // checkLabel may return null; such a label is dropped without error.
            label = DataLabelBuilder.checkLabel(label);
            if (label == null) {
                return;
            }
            // A complement number must come from createNewComplement first: with two complements
            // created, 3 is rejected here.
            if (fieldNumber > complementCount) {
                throw new IllegalArgumentException("fieldNumber > complementCount");
            }
            CorpusLangDataBuilder builder = getCorpusLangDataBuilder(label.getLang());
            // A second label for the same language and field replaces the first.
            builder.putLabel(fieldNumber, label);
        }

        /**
         * Numbers are handed out in sequence, the first call returning 1. They are shared by every
         * language, including ones with no label for the new field.
         */
        public int createNewComplement() {
            complementCount++;
            return complementCount;
        }

        /**
         * Le maximum des champs complémentaires dans toutes les langues
         */
        public int getComplementMaxNumber() {
            return complementCount;
        }

        public void addCodeFiche(int codefiche) {
            codeficheList.add(codefiche);
        }

        /**
         * Each call builds new arrays from the current state, so the builder can keep collecting
         * and be frozen again; complementCount at this moment sizes every language's array.
         */
        public CorpusData toCorpusData(int codecorpus, int codebase) {
            int ficheCount = codeficheList.size();
            int[] codesFiches = new int[ficheCount];
            for (int i = 0; i < ficheCount; i++) {
                codesFiches[i] = codeficheList.get(i);
            }
            int langCount = corpusLangDataMap.size();
            CorpusLangData[] corpusLangDataArray = new CorpusLangData[langCount];
            int p = 0;
            for (CorpusLangDataBuilder builder : corpusLangDataMap.values()) {
                corpusLangDataArray[p] = builder.toCorpusLangData(complementCount);
                p++;
            }
            return new CorpusData(corpusURI, codecorpus, codebase, complementCount, corpusLangDataArray, codesFiches);
        }

        public String getHrefParent() {
            return hrefParent;
        }

        /**
         * Définit le parent.
         *
         * @return true si l'URI était valide, false sinon
         */
        public boolean setHrefParent(URI hrefParentURI) {
            // A null URI clears the parent and counts as valid.
            if (hrefParentURI == null) {
                hrefParent = null;
                return true;
            }
            if (!hrefParentURI.isAbsolute()) {
                return false;
            }
            // An absolute URI with no hierarchical part, such as urn:x, is opaque and refused.
            if (hrefParentURI.isOpaque()) {
                return false;
            }
            String scheme = hrefParentURI.getScheme();
            // The scheme test is case-sensitive, so a URI starting with HTTP: is refused. On any
            // false return the previous parent stays unchanged.
            if ((!scheme.equals("http")) && (!scheme.equals("https"))) {
                return false;
            }
            hrefParent = hrefParentURI.toASCIIString();
            return true;
        }

        private CorpusLangDataBuilder getCorpusLangDataBuilder(Lang lang) {
            CorpusLangDataBuilder builder = corpusLangDataMap.get(lang);
            if (builder == null) {
                builder = new CorpusLangDataBuilder(lang);
                corpusLangDataMap.put(lang, builder);
            }
            return builder;
        }
    }


    /**
     * Collects one language's labels by field number while building; it learns the complement
     * count only when toCorpusLangData receives it.
     */
    private static class CorpusLangDataBuilder {

        private final Lang lang;
        private final Map<Integer, Label> labelMap = new HashMap<Integer, Label>();

        private CorpusLangDataBuilder(Lang lang) {
            this.lang = lang;
        }

        /**
         * Ajoute un label
         *
         * @param fieldNumber -11 pour l'intitulé principal, -22 pour l'intitulé
         * des fiches. Les valeurs positives, à partir de 1, désignent les
         * champs complémentaires
         */
        private void putLabel(int fieldNumber, Label label) {
            labelMap.put(fieldNumber, label);
        }

        /**
         * The array is sized here by the builder's final count, so every number that passed
         * addLabel's check fits. HashMap order does not matter, since each entry goes to its own
         * slot.
         */
        private CorpusLangData toCorpusLangData(int complementCount) {
            CorpusLangData corpusLangData = new CorpusLangData(lang, complementCount);
            for (Map.Entry<Integer, Label> entry : labelMap.entrySet()) {
                corpusLangData.setLabel(entry.getValue(), entry.getKey());
            }
            return corpusLangData;
        }

    }

}
