/*
 * Reads the motcles of the DataAccess in list order and writes one entry for each through the
 * inherited appendEntry. Every entry shares one updated value, taken once from the feed info, and
 * has an id of the form feedId/motcle/code with no link.
 */
package fr.belradex.sctserver.xml.feed;

import fr.belradex.sctserver.api.TelsarixSession;
import fr.belradex.sctserver.api.feed.SctFeedInfo;
import fr.belradex.sctserver.api.feed.SctFeedOptions;

import java.io.IOException;

import net.ixsavex.util.localisation.Lang;
import net.ixsavex.util.text.Label;
import net.ixsavex.util.xml.AppendableXMLWriter;
import net.telsarix.data.MotcleData;
import net.telsarix.db.api.DataAccess;


/**
 * Feed type 2: one entry a motcle, the category an item is filed under, titled with its label in
 * the UI language, else in its root language, else with its URI.
 */
public class CategoriesEntriesXMLPart extends AbstractEntriesXMLPart {

    public CategoriesEntriesXMLPart(AppendableXMLWriter xmlWriter, TelsarixSession telsarixSession) {
        super(xmlWriter, telsarixSession);
    }

    @Override
    public void appendEntries(String feedId, SctFeedInfo sctFeedInfo, DataAccess dataAccess, SctFeedOptions sctFeedOptions) throws IOException {
        String updated = getUpdated(sctFeedInfo);
        Lang langUi = sctFeedOptions.getLangUi();
        for (MotcleData motcleData : dataAccess.getMotcleDataList()) {
            String title;
            Label label = motcleData.getLabelByLang(langUi);
            // The retry is skipped for a root language because getRootLang would return the same
            // Lang. For example, with fr-CA and only a fr label, the first lookup gives null and
            // this one finds fr.
            if ((label == null) && (!langUi.isRootLang())) {
                label = motcleData.getLabelByLang(langUi.getRootLang());
            }
            if (label != null) {
                title = label.getLabelString();
            } else {
                // This is the last resort, so an entry still gets a title when the motcle has no
                // label in either language.
                title = motcleData.getMotcleURI().toString();
            }
            appendEntry(title, feedId + "/motcle/" + motcleData.getCodeMotcle(), updated, null);
        }
    }

}
