/*
 * Checks how UpdateLogHandler files messages. They go under the source set by
 * setCurrentTelsarixSource or setCurrentURI. A run of one key under one source keeps only its
 * first eleven messages, followed by a single message counting the rest. Each message built by add
 * carries, as its value, its index within that call.
 */
package fr.belradex.sctserver.tools.log;

import static org.junit.Assert.assertEquals;

import fr.belradex.sctserver.tools.ErrorUtils;

import java.util.List;

import net.ixsavex.util.localisation.LocalisationUtils;
import net.ixsavex.util.logging.MessageLog;

import org.junit.Test;
import org.xml.sax.SAXException;

public class UpdateLogHandlerTest {

    @Test
    public void gathersMessagesPerSourceAndCapsRuns() {
        UpdateLogHandler handler = new UpdateLogHandler();
        handler.setCurrentTelsarixSource("base-a");
        // Fourteen messages under one key: the first eleven are expected to be kept, then one
        // MOREERRORS_KEY message with the count 14 - 11 = 3. With the SAX message, base-a ends
        // with 11 + 1 + 1 = 13 entries.
        add(handler, "_ error.wrong.date", 14);
        handler.saxException(new SAXException("unclosed tag"));
        handler.setCurrentURI("base-b");
        handler.addMessage("WARNING", LocalisationUtils.toMessage("_ error.empty.title", "fiche 3"));
        List<MessageLog.URIMessages> uriMessagesList = handler.toMessageLog().getURIMessagesList();
        assertEquals(2, uriMessagesList.size());
        assertEquals("base-a", uriMessagesList.get(0).getURI());
        List<MessageLog.LogMessage> messages = uriMessagesList.get(0).getLogMessageList();
        assertEquals(13, messages.size());
        for (int i = 0; i < 11; i++) {
            assertEquals("_ error.wrong.date", messages.get(i).getMessage().getMessageKey());
            assertEquals(i, messages.get(i).getMessage().getMessageValue(0));
        }
        assertEquals(ErrorUtils.MOREERRORS_KEY, messages.get(11).getMessage().getMessageKey());
        assertEquals(3, messages.get(11).getMessage().getMessageValue(0));
        // The SAX exception is expected to arrive as an XML-category message whose first value is
        // the exception's message text.
        assertEquals(ErrorUtils.XML_CATEGORY, messages.get(12).getCategory());
        assertEquals("_ error.exception.xml.sax", messages.get(12).getMessage().getMessageKey());
        assertEquals("unclosed tag", messages.get(12).getMessage().getMessageValue(0));
        MessageLog.URIMessages second = uriMessagesList.get(1);
        assertEquals("base-b", second.getURI());
        assertEquals(1, second.getLogMessageList().size());
        assertEquals("WARNING", second.getLogMessageList().get(0).getCategory());
        assertEquals("fiche 3", second.getLogMessageList().get(0).getMessage().getMessageValue(0));
    }

    @Test
    public void runOfExactlyElevenGivesNoCount() {
        UpdateLogHandler handler = new UpdateLogHandler();
        handler.setCurrentURI("a");
        add(handler, "k", 11);
        // Eleven messages reach the cap without passing it, so nothing is dropped, no count
        // message is added, and the size stays 11.
        assertEquals(11, handler.toMessageLog().getURIMessagesList().get(0).getLogMessageList().size());
    }

    @Test
    public void anotherKeyOrSourceEndsRun() {
        UpdateLogHandler handler = new UpdateLogHandler();
        handler.setCurrentURI("a");
        add(handler, "k", 8);
        add(handler, "other", 1);
        add(handler, "k", 8);
        handler.setCurrentURI("b");
        add(handler, "k", 8);
        List<MessageLog.URIMessages> uriMessagesList = handler.toMessageLog().getURIMessagesList();
        // The other key breaks the run, so each run of 8 stays under eleven: 8 + 1 + 8 = 17 under
        // a. The new URI starts a fresh run of 8 under b.
        assertEquals(17, uriMessagesList.get(0).getLogMessageList().size());
        assertEquals(8, uriMessagesList.get(1).getLogMessageList().size());
    }

    private static void add(UpdateLogHandler handler, String key, int count) {
        for (int i = 0; i < count; i++) {
            handler.addMessage("SEVERE", LocalisationUtils.toMessage(key, i));
        }
    }

}
