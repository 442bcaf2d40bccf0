/*
 * Base for the writers of the entry elements of an Atom feed. newInstance picks a subclass from
 * the feed type. The subclass writes its entries through appendEntry into the writer the feed part
 * passes in. Each entry gets title, id and updated children and, only when href is not null, an
 * empty link element carrying it.
 */
package fr.belradex.sctserver.xml.feed;

import fr.belradex.sctserver.api.TelsarixSession;
import fr.belradex.sctserver.api.feed.SctFeedInfo;
import fr.belradex.sctserver.api.feed.SctFeedOptions;

import java.io.IOException;

import net.ixsavex.util.exceptions.SwitchException;
import net.ixsavex.util.xml.AppendableXMLPart;
import net.ixsavex.util.xml.AppendableXMLWriter;
import net.telsarix.db.api.DataAccess;


public abstract class AbstractEntriesXMLPart extends AppendableXMLPart {

    /**
     * Kept for subclasses, which build their entries from this session.
     */
    protected final TelsarixSession telsarixSession;

    public AbstractEntriesXMLPart(AppendableXMLWriter xmlWriter, TelsarixSession telsarixSession) {
        super(xmlWriter);
        this.telsarixSession = telsarixSession;
    }

    /**
     * Implementations write every entry of the feed; the data access is opened and closed by the
     * caller.
     */
    public abstract void appendEntries(String feedId, SctFeedInfo sctFeedInfo, DataAccess dataAccess, SctFeedOptions sctFeedOptions) throws IOException;

    /**
     * Writes one entry: its title, id and updated date, and a link when href is not null.
     */
    protected void appendEntry(String title, String id, String updated, String href) throws IOException {
        openTag("entry");
        addSimpleElement("title", title);
        addSimpleElement("id", id);
        addSimpleElement("updated", updated);
        if (href != null) {
            startOpenTag("link");
            addAttribute("href", href);
            closeEmptyTag();
        }
        closeTag("entry");
    }

    /**
     * The date of the newest database build, as the feed's own updated element.
     */
    protected static String getUpdated(SctFeedInfo sctFeedInfo) {
        // Expects the list to hold at least one element, since only index 0 is read.
        return sctFeedInfo.getLastTelsarixDBNameList().get(0).toGmtIsoFormat();
    }

    /**
     * Codes 1, 2 and 3 select the tree, categories and fiches entry writers; any other value
     * throws SwitchException.
     */
    static AbstractEntriesXMLPart newInstance(short type, AppendableXMLWriter xmlWriter, TelsarixSession telsarixSession) {
        switch (type) {
            case 1:
                return new TreeEntriesXMLPart(xmlWriter, telsarixSession);
            case 2:
                return new CategoriesEntriesXMLPart(xmlWriter, telsarixSession);
            case 3:
                return new FichesEntriesXMLPart(xmlWriter, telsarixSession);
            default:
                throw new SwitchException("type=" + type);
        }
    }

}
