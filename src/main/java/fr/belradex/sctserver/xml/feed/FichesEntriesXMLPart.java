package fr.belradex.sctserver.xml.feed;

import fr.belradex.sctserver.api.TelsarixSession;
import fr.belradex.sctserver.api.feed.SctFeedInfo;
import fr.belradex.sctserver.api.feed.SctFeedOptions;

import java.io.IOException;

import net.ixsavex.util.xml.AppendableXMLWriter;
import net.telsarix.data.CorpusData;
import net.telsarix.data.FicheData;
import net.telsarix.db.api.DataAccess;


/**
 * Feed type 3: one entry a fiche of each corpus, titled with the fiche title, with a link to the
 * fiche when it has an address.
 */
public class FichesEntriesXMLPart extends AbstractEntriesXMLPart {

    public FichesEntriesXMLPart(AppendableXMLWriter xmlWriter, TelsarixSession telsarixSession) {
        super(xmlWriter, telsarixSession);
    }

    @Override
    public void appendEntries(String feedId, SctFeedInfo sctFeedInfo, DataAccess dataAccess, SctFeedOptions sctFeedOptions) throws IOException {
        // Read once, so every entry carries the same updated time.
        String updated = getUpdated(sctFeedInfo);
        for (CorpusData corpusData : dataAccess.getCorpusDataList()) {
            int ficheCount = corpusData.getFicheCount();
            // Entries follow corpus order, then the order of codes within each corpus.
            for (int i = 0; i < ficheCount; i++) {
                FicheData ficheData = dataAccess.getFicheData(corpusData.getCodeFiche(i));
                // Entry id example: feedId + "/fiche/3". A null href is passed on as it is.
                appendEntry(ficheData.getTitre(), feedId + "/fiche/" + ficheData.getCodeFiche(), updated, ficheData.getHref());
            }
        }
    }

}
