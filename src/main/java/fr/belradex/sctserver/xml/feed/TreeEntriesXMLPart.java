/*
 * Walks the corpora of the DataAccess and writes one entry per corpus through the inherited
 * appendEntry. One updated value is read before the loop, ids take the form feedId/corpus/code,
 * and no link is passed.
 */
package fr.belradex.sctserver.xml.feed;

import fr.belradex.sctserver.api.TelsarixSession;
import fr.belradex.sctserver.api.feed.SctFeedInfo;
import fr.belradex.sctserver.api.feed.SctFeedOptions;

import java.io.IOException;

import net.ixsavex.util.localisation.Lang;
import net.ixsavex.util.xml.AppendableXMLWriter;
import net.telsarix.data.CorpusData;
import net.telsarix.db.api.DataAccess;


/**
 * Feed type 1: one entry a corpus, titled with the corpus title in the UI language, else in its
 * root language, else with the corpus URI.
 */
public class TreeEntriesXMLPart extends AbstractEntriesXMLPart {

    public TreeEntriesXMLPart(AppendableXMLWriter xmlWriter, TelsarixSession telsarixSession) {
        super(xmlWriter, telsarixSession);
    }

    @Override
    public void appendEntries(String feedId, SctFeedInfo sctFeedInfo, DataAccess dataAccess, SctFeedOptions sctFeedOptions) throws IOException {
        String updated = getUpdated(sctFeedInfo);
        Lang langUi = sctFeedOptions.getLangUi();
        for (CorpusData corpusData : dataAccess.getCorpusDataList()) {
            String title = getCorpusTitle(corpusData, langUi);
            // With langUi fr-CA and a corpus titled only in fr, the first lookup returns null and
            // this one finds the fr title. With langUi fr the retry is skipped, because fr is
            // already its own root.
            if ((title == null) && (!langUi.isRootLang())) {
                title = getCorpusTitle(corpusData, langUi.getRootLang());
            }
            if (title == null) {
                title = corpusData.getCorpusURI().toString();
            }
            appendEntry(title, feedId + "/corpus/" + corpusData.getCodeCorpus(), updated, null);
        }
    }

    /**
     * Returns null when the corpus has no data in that language; otherwise returns the label
     * string of the corpus title field.
     */
    private static String getCorpusTitle(CorpusData corpusData, Lang lang) {
        CorpusData.CorpusLangData corpusLangData = corpusData.getLangDataByLang(lang);
        if (corpusLangData == null) {
            return null;
        }
        return corpusLangData.getLabelString(CorpusData.INTITULECORPUS_FIELDNUMBER);
    }

}
