/*
 * Wraps a MessageLogBuilder so that runs of consecutive messages sharing one message key are
 * capped: at most CAP + 1 messages of a run reach the builder and the rest are only counted. A
 * change of source URI, an XML exception report and toMessageLog each flush the pending run first,
 * which adds one summary entry for the overflow and resets the counter.
 */
package fr.belradex.sctserver.tools.log;

import fr.belradex.sctserver.tools.ErrorUtils;

import net.ixsavex.util.localisation.Message;
import net.ixsavex.util.logging.MessageLog;
import net.ixsavex.util.logging.MessageLogBuilder;
import net.ixsavex.util.logging.MultiMessageHandler;

import org.xml.sax.SAXException;

public class UpdateLogHandler implements MultiMessageHandler {

    private final static int CAP = 10;
    private final MessageLogBuilder builder = new MessageLogBuilder();
    private String currentKey;
    /**
     * Repeats seen after the first message of the current run, so 0 means the run holds one
     * message.
     */
    private int keyOccurrence = 0;

    public UpdateLogHandler() {
    }

    public void setCurrentTelsarixSource(String name) {
        flush();
        builder.setCurrentURI(name);
    }


    public void saxException(SAXException saxe) {
        flush();
        ErrorUtils.xml(builder, "_ error.exception.xml.sax", saxe.getMessage());
    }

    public void xmlPullParserException(Exception xppe) {
        flush();
        ErrorUtils.xml(builder, "_ error.exception.xml.sax", xppe.getMessage());
    }

    @Override
    public void addMessage(String category, Message message) {
        if (currentKey != null) {
            if (message.getMessageKey().equals(currentKey)) {
                keyOccurrence++;
            } else {
                // A different key ends the run; flush clears currentKey, so the next block starts
                // a new run with this message.
                flush();
            }
        }
        if (currentKey == null) {
            currentKey = message.getMessageKey();
        }
        // Example: 15 consecutive messages with one key reach keyOccurrence 0 to 14; those at 0 to
        // 10 are stored (11 messages) and flush later reports 14 - 10 = 4 more.
        if (keyOccurrence < (CAP + 1)) {
            builder.addMessage(category, message);
        }

    }

    @Override
    public void setCurrentURI(String uri) {
        flush();
        builder.setCurrentURI(uri);
    }

    public MessageLog toMessageLog() {
        flush();
        return builder.toMessageLog();
    }

    /**
     * Adds the overflow summary to the builder before the caller changes URI or logs an exception,
     * then resets the run state.
     */
    private void flush() {
        if (keyOccurrence > CAP) {
            ErrorUtils.moreErrors(builder, keyOccurrence - CAP);
        }
        currentKey = null;
        keyOccurrence = 0;
    }


}
