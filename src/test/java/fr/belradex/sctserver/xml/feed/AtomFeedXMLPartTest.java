/*
 * Writes Atom feeds with AtomFeedXMLPart over an in-memory MemoryServer, then reads them back with
 * a DOM parser to check the feed's title, author, id, updated time and entries. The option type
 * selects the entries: 1 gives one per corpus, 2 one per motcle, 3 one per fiche, and 4 is
 * rejected with SwitchException. Every test uses the fixture from newServer: two database builds,
 * two corpora holding three fiches, and two motcles, one of which has no label. Several tests also
 * check that each DataAccess opened while writing was closed again.
 */
package fr.belradex.sctserver.xml.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import fr.belradex.sctserver.stub.MemoryServer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;

import javax.xml.parsers.DocumentBuilderFactory;

import net.ixsavex.util.exceptions.SwitchException;
import net.ixsavex.util.localisation.Lang;
import net.ixsavex.util.text.Label;
import net.ixsavex.util.xml.AppendableXMLWriter;
import net.telsarix.data.CorpusData;
import net.telsarix.data.DataLabelBuilder;
import net.telsarix.data.FicheData;
import net.telsarix.data.MotcleData;
import net.telsarix.datauri.CorpusURI;
import net.telsarix.datauri.MotcleURI;
import net.telsarix.db.api.TelsarixDBName;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AtomFeedXMLPartTest {

    private final static Lang FR = Lang.build("fr");
    /**
     * Every entry id is expected to be this feed id followed by the item kind and its code, as in
     * FEED_ID + "/corpus/1".
     */
    private final static String FEED_ID = "scrutarifeed:/webapp/moteur";

    @Test
    public void treeFeedHasOneEntryPerCorpus() throws Exception {
        MemoryServer server = newServer();
        Element feed = writeFeed(server, (short) 1, FR);
        assertEquals("http://www.w3.org/2005/Atom", feed.getNamespaceURI());
        assertEquals(FEED_ID, child(feed, "id"));
        // The later of the two builds gives the updated time. TelsarixDBName keeps only whole
        // seconds, so the .250 fraction of that build time is dropped here and in every entry.
        assertEquals("2026-12-12T10:15:30Z", child(feed, "updated"));
        NodeList entries = feed.getElementsByTagName("entry");
        assertEquals(2, entries.getLength());
        assertEntry(entries.item(0), "Livres", FEED_ID + "/corpus/1");
        // The second corpus has only an English label, so a French feed finds no label and the
        // expected title falls back to the corpus URI's toString.
        assertEntry(entries.item(1), "corpus:bib/revues", FEED_ID + "/corpus/2");
        // A count of zero means the feed closed each DataAccess it opened.
        assertEquals(0, server.getOpenDataAccessCount());
    }

    @Test
    public void categoriesFeedHasOneEntryPerMotcle() throws Exception {
        NodeList entries = writeFeed(newServer(), (short) 2, Lang.build("en")).getElementsByTagName("entry");
        assertEquals(2, entries.getLength());
        assertEntry(entries.item(0), "Novel", FEED_ID + "/motcle/5");
        assertEntry(entries.item(1), "motcle:bib/genres/poesie", FEED_ID + "/motcle/6");
        entries = writeFeed(newServer(), (short) 2, Lang.build("fr-CA")).getElementsByTagName("entry");
        // fr-CA has no label of its own, so the expected Roman is the label of its root language
        // fr. Poesie has no label at all and keeps its URI as title.
        assertEntry(entries.item(0), "Roman", FEED_ID + "/motcle/5");
        assertEntry(entries.item(1), "motcle:bib/genres/poesie", FEED_ID + "/motcle/6");
    }

    @Test
    public void fichesFeedHasOneEntryPerFicheWithItsLink() throws Exception {
        NodeList entries = writeFeed(newServer(), (short) 3, FR).getElementsByTagName("entry");
        assertEquals(3, entries.getLength());
        assertEntry(entries.item(0), "Germinal", FEED_ID + "/fiche/11");
        // The link keeps the fiche's href exactly: the & and the double quotes were escaped on
        // writing and restored by the parser.
        assertEquals("https://example.org/fiche?id=11&format=\"html\"", ((Element) ((Element) entries.item(0)).getElementsByTagName("link").item(0)).getAttribute("href"));
        assertEntry(entries.item(1), "Nana & <Zola>", FEED_ID + "/fiche/12");
        // Fiche 12 was given a null href, so its entry has no link element. Its title also checks
        // that &, < and > come back intact.
        assertEquals(0, ((Element) entries.item(1)).getElementsByTagName("link").getLength());
        assertEntry(entries.item(2), "Le Temps", FEED_ID + "/fiche/21");
    }

    @Test
    public void titleAndAuthorFallBackToEngineName() throws Exception {
        MemoryServer server = newServer();
        Element feed = writeFeed(server, (short) 1, FR);
        // Without metadata, the title and author name are expected to come from the engine name
        // given to MemoryServer.
        assertEquals("Telsarix moteur", child(feed, "title"));
        assertEquals("moteur", child((Element) feed.getElementsByTagName("author").item(0), "name"));
        server.setMetadata(new MemoryServer.Metadata(new Label[]{DataLabelBuilder.toLabel(FR, "Catalogue")}, new Label[]{DataLabelBuilder.toLabel(FR, "Bibliothèque")}));
        feed = writeFeed(server, (short) 1, Lang.build("en"));
        // The metadata has only French labels, so an English feed still falls back to the engine
        // name. The fr-CA feed below reaches the French labels through its root language.
        assertEquals("Telsarix moteur", child(feed, "title"));
        assertEquals("moteur", child((Element) feed.getElementsByTagName("author").item(0), "name"));
        feed = writeFeed(server, (short) 1, Lang.build("fr-CA"));
        assertEquals("Catalogue", child(feed, "title"));
        assertEquals("Bibliothèque", child((Element) feed.getElementsByTagName("author").item(0), "name"));
        assertEntry(feed.getElementsByTagName("entry").item(0), "Livres", FEED_ID + "/corpus/1");
        assertEntry(feed.getElementsByTagName("entry").item(1), "corpus:bib/revues", FEED_ID + "/corpus/2");
    }

    @Test
    public void unknownTypeThrowsSwitchException() throws Exception {
        MemoryServer server = newServer();
        try {
            writeFeed(server, (short) 4, FR);
            fail();
        } catch (SwitchException se) {
            assertEquals("type=4", se.getMessage());
        }
        // Even when the type is rejected, no DataAccess may be left open.
        assertEquals(0, server.getOpenDataAccessCount());
    }

    private static MemoryServer newServer() {
        MemoryServer server = new MemoryServer("webapp", "moteur");
        server.addTelsarixDBName(TelsarixDBName.newInstance(Instant.parse("2026-12-01T08:00:00Z")));
        server.addTelsarixDBName(TelsarixDBName.newInstance(Instant.parse("2026-12-12T10:15:30.250Z")));
        CorpusData.Builder livres = new CorpusData.Builder(CorpusURI.build("bib", "livres"));
        livres.addLabel(CorpusData.INTITULECORPUS_FIELDNUMBER, DataLabelBuilder.toLabel(FR, "Livres"));
        livres.addCodeFiche(11);
        livres.addCodeFiche(12);
        // The first argument of toCorpusData is the code the tests expect in the entry id. Fiches
        // 11 and 12 sit in code 1, and fiche 21, whose corpus code is 2, sits in the second
        // corpus.
        server.addCorpusData(livres.toCorpusData(1, 1));
        CorpusData.Builder revues = new CorpusData.Builder(CorpusURI.build("bib", "revues"));
        revues.addLabel(CorpusData.INTITULECORPUS_FIELDNUMBER, DataLabelBuilder.toLabel(Lang.build("en"), "Journals"));
        revues.addCodeFiche(21);
        server.addCorpusData(revues.toCorpusData(2, 1));
        server.addFicheData(FicheData.newInstance(11, 1, "Germinal", "https://example.org/fiche?id=11&format=\"html\""));
        server.addFicheData(FicheData.newInstance(12, 1, "Nana & <Zola>", null));
        server.addFicheData(FicheData.newInstance(21, 2, "Le Temps", "https://example.org/fiche?id=21"));
        MotcleData.Builder roman = new MotcleData.Builder(MotcleURI.build("bib", "genres", "roman"));
        roman.addLabel(DataLabelBuilder.toLabel(Lang.build("en"), "Novel"));
        roman.addLabel(DataLabelBuilder.toLabel(FR, "Roman"));
        server.addMotcleData(roman.toMotcleData(5, 1, 1));
        // This motcle gets no label, so its entry title falls back to its URI.
        server.addMotcleData(new MotcleData.Builder(MotcleURI.build("bib", "genres", "poesie")).toMotcleData(6, 1, 1));
        return server;
    }

    private static Element writeFeed(MemoryServer server, short type, Lang lang) throws Exception {
        StringBuilder buf = new StringBuilder();
        // The server stub fills both roles that the part's constructor takes. The text goes to a
        // StringBuilder and is parsed back below.
        new AtomFeedXMLPart(new AppendableXMLWriter(buf), server, server, new MemoryServer.Options(type, lang)).appendFeed();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for getNamespaceURI to report the Atom namespace instead
        // of null.
        factory.setNamespaceAware(true);
        // The text reaches the parser as UTF-8 bytes, XML's default encoding when no other is
        // declared, so accented labels such as Bibliothèque come back unchanged.
        Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(buf.toString().getBytes(StandardCharsets.UTF_8)));
        return document.getDocumentElement();
    }

    private static void assertEntry(Object entry, String title, String id) {
        Element element = (Element) entry;
        assertEquals(title, child(element, "title"));
        assertEquals(id, child(element, "id"));
        assertEquals("2026-12-12T10:15:30Z", child(element, "updated"));
    }

    private static String child(Element parent, String name) {
        // getElementsByTagName searches all descendants and returns the first match in document
        // order. So for the feed's own title, id and updated to be read, they must come before
        // those of any entry.
        return parent.getElementsByTagName(name).item(0).getTextContent();
    }

}
