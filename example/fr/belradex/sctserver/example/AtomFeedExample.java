/*
 * Fills a MemoryServer with one database name, two corpora, three fiches and one motcle, then
 * passes the same server as both the second and third argument of AtomFeedXMLPart. All data are
 * added before appendFeed, which writes into buf, and nothing reaches standard output until the
 * feed is complete.
 */
package fr.belradex.sctserver.example;

import fr.belradex.sctserver.stub.MemoryServer;
import fr.belradex.sctserver.xml.feed.AtomFeedXMLPart;

import java.io.IOException;
import java.time.Instant;

import net.ixsavex.util.localisation.Lang;
import net.ixsavex.util.xml.AppendableXMLWriter;
import net.telsarix.data.CorpusData;
import net.telsarix.data.DataLabelBuilder;
import net.telsarix.data.FicheData;
import net.telsarix.data.MotcleData;
import net.telsarix.datauri.CorpusURI;
import net.telsarix.datauri.MotcleURI;
import net.telsarix.db.api.TelsarixDBName;

/**
 * Writes to standard output the Atom feed of the type given as the only argument (1 tree,
 * 2 categories, 3 fiches), for an engine held by the in-memory stand-in server.
 */
public class AtomFeedExample {

    public static void main(String[] args) throws IOException {
        Lang fr = Lang.build("fr");
        MemoryServer server = new MemoryServer("demo", "bibliotheque");
        server.addTelsarixDBName(TelsarixDBName.newInstance(Instant.parse("2026-12-12T10:15:30Z")));
        CorpusData.Builder livres = new CorpusData.Builder(CorpusURI.build("bib", "livres"));
        livres.addLabel(CorpusData.INTITULECORPUS_FIELDNUMBER, DataLabelBuilder.toLabel(fr, "Livres"));
        livres.addCodeFiche(1);
        livres.addCodeFiche(2);
        server.addCorpusData(livres.toCorpusData(1, 1));
        // The revues corpus gets no label, so with feed type 1 its entry title falls back to its
        // corpus URI: fr has no subtag, so no root-language retry is tried.
        CorpusData.Builder revues = new CorpusData.Builder(CorpusURI.build("bib", "revues"));
        revues.addCodeFiche(3);
        server.addCorpusData(revues.toCorpusData(2, 1));
        server.addFicheData(FicheData.newInstance(1, 1, "Les Misérables", "https://example.org/livres/1"));
        // This fiche has no address, so with feed type 3 its entry is written without a link.
        server.addFicheData(FicheData.newInstance(2, 1, "Germinal", null));
        server.addFicheData(FicheData.newInstance(3, 2, "Revue des deux mondes", "https://example.org/revues/3"));
        MotcleData.Builder roman = new MotcleData.Builder(MotcleURI.build("bib", "genres", "roman"));
        roman.addLabel(DataLabelBuilder.toLabel(fr, "Roman"));
        server.addMotcleData(roman.toMotcleData(1, 1, 1));
        StringBuilder buf = new StringBuilder();
        // A missing argument throws ArrayIndexOutOfBoundsException and a non-numeric one throws
        // NumberFormatException, both before any output.
        AtomFeedXMLPart feedPart = new AtomFeedXMLPart(new AppendableXMLWriter(buf), server, server, new MemoryServer.Options(Short.parseShort(args[0]), fr));
        feedPart.appendFeed();
        System.out.print(buf);
    }

}
