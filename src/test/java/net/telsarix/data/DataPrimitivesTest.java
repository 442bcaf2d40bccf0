/*
 * Round-trips CorpusData, MotcleData and IndexationData through PrimitivesWriter and
 * PrimitivesReader over byte arrays, then checks what is read back. It also checks
 * CorpusData.Builder rules: blank labels are dropped, unknown complement numbers are rejected, and
 * hrefParent accepts only absolute http or https URIs. The last test checks Lang.parse.
 */
package net.telsarix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.text.ParseException;

import net.ixsavex.util.localisation.Lang;
import net.ixsavex.util.primitives.io.PrimitivesReader;
import net.ixsavex.util.primitives.io.PrimitivesWriter;
import net.telsarix.datauri.CorpusURI;
import net.telsarix.datauri.MotcleURI;

import org.junit.Test;

public class DataPrimitivesTest {

    /**
     * These are built once and used as lookup keys, which relies on equal tags giving equal Lang
     * values.
     */
    private final static Lang FR = Lang.build("fr");
    private final static Lang EN = Lang.build("en");

    @Test
    public void corpusDataRoundTrip() throws Exception {
        CorpusData.Builder builder = new CorpusData.Builder(CorpusURI.build("bib", "livres"));
        // After two calls the complement max number read back is 2. auteur and annee are the field
        // numbers used for labels below.
        int auteur = builder.createNewComplement();
        int annee = builder.createNewComplement();
        // Label text is trimmed and inner runs of spaces collapse: "  Livres   anciens " reads
        // back as "Livres anciens".
        builder.addLabel(CorpusData.INTITULECORPUS_FIELDNUMBER, DataLabelBuilder.toLabel(FR, "  Livres   anciens "));
        builder.addLabel(CorpusData.INTITULEFICHE_FIELDNUMBER, DataLabelBuilder.toLabel(FR, "Livre"));
        builder.addLabel(auteur, DataLabelBuilder.toLabel(FR, "Auteur"));
        builder.addLabel(annee, DataLabelBuilder.toLabel(FR, "Année"));
        builder.addLabel(CorpusData.INTITULECORPUS_FIELDNUMBER, DataLabelBuilder.toLabel(EN, "Old books"));
        builder.addLabel(annee, DataLabelBuilder.toLabel(EN, "Year"));
        // Fiche codes keep insertion order: index 1 reads back as 32.
        builder.addCodeFiche(31);
        builder.addCodeFiche(32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The two numbers read back as codeCorpus 4 and codeBase 2.
        CorpusData.toPrimitives(builder.toCorpusData(4, 2), PrimitivesWriter.newInstance(out));
        CorpusData corpusData = CorpusData.fromPrimitives(PrimitivesReader.newInstance(new ByteArrayInputStream(out.toByteArray())));
        assertEquals(CorpusURI.build("bib", "livres"), corpusData.getCorpusURI());
        assertEquals(4, corpusData.getCodeCorpus());
        assertEquals(2, corpusData.getCodeBase());
        assertEquals(2, corpusData.getComplementMaxNumber());
        assertEquals(2, corpusData.getFicheCount());
        assertEquals(32, corpusData.getCodeFiche(1));
        // Language index 0 is FR, the language of the first labels added.
        assertEquals(FR, corpusData.getLangDataByIndex(0).getLang());
        CorpusData.CorpusLangData fr = corpusData.getLangDataByLang(FR);
        assertEquals("Livres anciens", fr.getLabelString(CorpusData.INTITULECORPUS_FIELDNUMBER));
        assertEquals("Livre", fr.getLabelString(CorpusData.INTITULEFICHE_FIELDNUMBER));
        assertEquals("Auteur", fr.getLabelString(auteur));
        assertEquals("Année", fr.getLabelString(annee));
        CorpusData.CorpusLangData en = corpusData.getLangDataByLang(EN);
        assertEquals("Old books", en.getLabelString(CorpusData.INTITULECORPUS_FIELDNUMBER));
        // A language only holds the fields labelled in it. EN has no fiche title and no author
        // label, so both give null, and an unused language such as de gives null data.
        assertNull(en.getLabelString(CorpusData.INTITULEFICHE_FIELDNUMBER));
        assertNull(en.getLabel(auteur));
        assertEquals("Year", en.getLabelString(annee));
        assertNull(corpusData.getLangDataByLang(Lang.build("de")));
        ByteArrayOutputStream serialized = new ByteArrayOutputStream();
        // Java serialization must also keep the per-language labels.
        new ObjectOutputStream(serialized).writeObject(corpusData);
        CorpusData copy = (CorpusData) new ObjectInputStream(new ByteArrayInputStream(serialized.toByteArray())).readObject();
        assertEquals("Year", copy.getLangDataByLang(EN).getLabelString(annee));
    }

    @Test
    public void motcleDataRoundTrip() throws Exception {
        MotcleData.Builder builder = new MotcleData.Builder(MotcleURI.build("bib", "genres", "roman"));
        builder.addLabel(DataLabelBuilder.toLabel(FR, "Roman"));
        // The blank EN label leaves no trace: there are two labels in all and EN reads "Novel".
        builder.addLabel(DataLabelBuilder.toLabel(EN, " \t "));
        builder.addLabel(DataLabelBuilder.toLabel(EN, "Novel"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // These read back as codeMotcle 5, codeThesaurus 3 and codeBase 2.
        MotcleData.toPrimitives(builder.toMotcleData(5, 3, 2), PrimitivesWriter.newInstance(out));
        MotcleData motcleData = MotcleData.fromPrimitives(PrimitivesReader.newInstance(new ByteArrayInputStream(out.toByteArray())));
        assertEquals(MotcleURI.build("bib", "genres", "roman"), motcleData.getMotcleURI());
        assertEquals(5, motcleData.getCodeMotcle());
        assertEquals(3, motcleData.getCodeThesaurus());
        assertEquals(2, motcleData.getCodeBase());
        assertEquals(2, motcleData.getLabelCount());
        assertEquals("Roman", motcleData.getLabelByLang(FR).getLabelString());
        assertEquals("Novel", motcleData.getLabelByLang(EN).getLabelString());
        assertNull(motcleData.getLabelByLang(Lang.build("de")));
    }

    @Test
    public void indexationDataRoundTrip() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Argument order, per the assertions: codeFiche, codeCorpus, codeMotcle, codeThesaurus,
        // poids.
        IndexationData.toPrimitives(new IndexationData(31, 4, 5, 3, 2), PrimitivesWriter.newInstance(out));
        IndexationData indexationData = IndexationData.fromPrimitives(PrimitivesReader.newInstance(new ByteArrayInputStream(out.toByteArray())));
        assertEquals(31, indexationData.getCodeFiche());
        assertEquals(4, indexationData.getCodeCorpus());
        assertEquals(5, indexationData.getCodeMotcle());
        assertEquals(3, indexationData.getCodeThesaurus());
        assertEquals(2, indexationData.getPoids());
    }

    @Test
    public void builderRejectsBlankLabelAndUnknownComplement() {
        CorpusData.Builder builder = new CorpusData.Builder(CorpusURI.build("bib", "livres"));
        builder.addLabel(CorpusData.INTITULECORPUS_FIELDNUMBER, DataLabelBuilder.toLabel(FR, "   "));
        // A corpus whose only label is blank ends up with no language data at all.
        assertEquals(0, builder.toCorpusData(1, 1).getLangDataCount());
        int complement = builder.createNewComplement();
        try {
            // Only the complement just created exists, so complement + 1 must throw
            // IllegalArgumentException.
            builder.addLabel(complement + 1, DataLabelBuilder.toLabel(FR, "Auteur"));
            fail();
        } catch (IllegalArgumentException iae) {
        }
    }

    @Test
    public void hrefParentTakesOnlyAbsoluteHttpURIs() throws Exception {
        CorpusData.Builder builder = new CorpusData.Builder(CorpusURI.build("bib", "livres"));
        // The multi-argument URI constructor percent-encodes "é" as UTF-8 %C3%A9, and
        // getHrefParent returns that ASCII form.
        assertTrue(builder.setHrefParent(new URI("https", "example.org", "/catalogue/été", null)));
        assertEquals("https://example.org/catalogue/%C3%A9t%C3%A9", builder.getHrefParent());
        // A relative URI, mailto, ftp and an upper-case "HTTP" scheme all return false. The
        // earlier value stays in place, as checked below.
        assertFalse(builder.setHrefParent(new URI("catalogue/livres")));
        assertFalse(builder.setHrefParent(new URI("mailto:bib@example.org")));
        assertFalse(builder.setHrefParent(new URI("ftp://example.org/")));
        assertFalse(builder.setHrefParent(new URI("HTTP://example.org/")));
        assertEquals("https://example.org/catalogue/%C3%A9t%C3%A9", builder.getHrefParent());
        // null is accepted and clears the value.
        assertTrue(builder.setHrefParent(null));
        assertNull(builder.getHrefParent());
    }

    @Test
    public void langParseRejectsMalformedTag() throws Exception {
        // "fr-CA" parses to a Lang whose root is fr, while the underscore form throws
        // ParseException.
        assertEquals(FR, Lang.parse("fr-CA").getRootLang());
        try {
            Lang.parse("fr_CA");
            fail();
        } catch (ParseException pe) {
        }
    }

}
