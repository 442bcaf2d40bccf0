/*
 * Writes a complete Atom feed document for one engine. appendFeed opens the feed element with the
 * Atom namespace and writes title, updated date, author and id. It then hands the entries to an
 * AbstractEntriesXMLPart chosen by the feed type in the options, which writes into this same part
 * so its elements nest inside feed. The feed id is built once in the constructor from the webapp
 * and engine names. Title and author name fall back to engine-based text when the metadata has no
 * label for the UI language.
 */
package fr.belradex.sctserver.xml.feed;

import fr.belradex.sctserver.api.TelsarixSession;
import fr.belradex.sctserver.api.SctEngine;
import fr.belradex.sctserver.api.feed.SctFeedInfo;
import fr.belradex.sctserver.api.feed.SctFeedMetadata;
import fr.belradex.sctserver.api.feed.SctFeedOptions;

import java.io.IOException;

import net.ixsavex.util.text.Label;
import net.ixsavex.util.text.LabelHolder;
import net.ixsavex.util.text.LabelUtils;
import net.ixsavex.util.xml.AppendableXMLPart;
import net.ixsavex.util.xml.AppendableXMLWriter;
import net.ixsavex.util.xml.XMLUtils;
import net.ixsavex.util.xml.ns.NameSpace;
import net.telsarix.db.api.DataAccess;


public class AtomFeedXMLPart extends AppendableXMLPart {

    private final TelsarixSession telsarixSession;
    private final SctFeedInfo sctFeedInfo;
    private final String feedId;
    private final SctFeedOptions feedOptions;


    /**
     * The feed info is read from the session once, here, and that instance serves every later
     * call.
     */
    public AtomFeedXMLPart(AppendableXMLWriter xmlWriter, SctEngine engine, TelsarixSession telsarixSession, SctFeedOptions feedOptions) {
        super(xmlWriter);
        this.telsarixSession = telsarixSession;
        this.feedOptions = feedOptions;
        this.feedId = initFeedId(engine);
        this.sctFeedInfo = telsarixSession.getSctFeedInfo();
    }

    public void appendFeed() throws IOException {
        // The data access is closed whether writing returns or throws.
        DataAccess dataAccess = telsarixSession.getTelsarixDB().openDataAccess();
        try {
            startOpenTag("feed");
            // Placed between startOpenTag and endOpenTag so the namespace becomes an attribute of
            // the feed element itself.
            XMLUtils.appendNameSpaceAttribute(this, NameSpace.ATOM_NAMESPACE);
            endOpenTag();
            this.addSimpleElement("title", getTitle());
            // Same value as AbstractEntriesXMLPart.getUpdated: the first element of the last
            // database name list.
            this.addSimpleElement("updated", sctFeedInfo.getLastTelsarixDBNameList().get(0).toGmtIsoFormat());
            this.openTag("author");
            this.addSimpleElement("name", getAuthorName());
            this.closeTag("author");
            this.addSimpleElement("id", feedId);
            // An unknown feed type throws SwitchException here, before any entry is written; the
            // finally block still closes the data access.
            AbstractEntriesXMLPart entriesXMLPart = AbstractEntriesXMLPart.newInstance(feedOptions.getSctFeedType(), this, telsarixSession);
            entriesXMLPart.appendEntries(feedId, sctFeedInfo, dataAccess, feedOptions);
            this.closeTag("feed");
        } finally {
            dataAccess.close();
        }
    }

    /**
     * Uses the metadata title for the UI language when there is one, otherwise "Telsarix "
     * followed by the engine name.
     */
    private String getTitle() {
        String title = null;
        SctFeedMetadata metadata = sctFeedInfo.getMetadata();
        // A null at any level (metadata, label holder or label) leaves title null and falls
        // through to the default.
        if (metadata != null) {
            LabelHolder titleLabelHolder = metadata.getTitle();
            if (titleLabelHolder != null) {
                Label label = LabelUtils.getLangPartCheckedLabel(titleLabelHolder, feedOptions.getLangUi());
                if (label != null) {
                    title = label.getLabelString();
                }
            }
        }
        if (title == null) {
            title = "Telsarix " + telsarixSession.getEngineName();
        }
        return title;
    }

    /**
     * Same lookup as getTitle, but the fallback is the bare engine name without a prefix.
     */
    private String getAuthorName() {
        String authorName = null;
        SctFeedMetadata metadata = sctFeedInfo.getMetadata();
        if (metadata != null) {
            LabelHolder authorNameLabelHolder = metadata.getAuthorName();
            if (authorNameLabelHolder != null) {
                Label label = LabelUtils.getLangPartCheckedLabel(authorNameLabelHolder, feedOptions.getLangUi());
                if (label != null) {
                    authorName = label.getLabelString();
                }
            }
        }
        if (authorName == null) {
            authorName = telsarixSession.getEngineName();
        }
        return authorName;
    }

    /**
     * Example: webapp "sct" and engine "main" give "scrutarifeed:/sct/main".
     */
    private String initFeedId(SctEngine engine) {
        StringBuilder buf = new StringBuilder();
        buf.append("scrutarifeed:");
        buf.append("/");
        buf.append(engine.getEngineContext().getWebappName());
        buf.append("/");
        buf.append(engine.getEngineName());
        return buf.toString();
    }


}
