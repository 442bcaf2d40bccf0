package net.ixsavex.util.logging;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ixsavex.util.localisation.Message;

/**
 * Collects each message, with its category, under the URI current when it came. A URI that gets
 * no message does not appear in the log; messages that come before any URI is set go under null.
 */
public class MessageLogBuilder implements MultiMessageHandler {

    /**
     * LinkedHashMap keeps the URIs in the order of their first message, and it accepts a null key
     * for messages that come before any URI.
     */
    private final Map<String, List<MessageLog.LogMessage>> messageListMap = new LinkedHashMap<String, List<MessageLog.LogMessage>>();
    private String currentURI;

    public MessageLogBuilder() {
    }

    @Override
    public void setCurrentURI(String uri) {
        this.currentURI = uri;
    }

    @Override
    public void addMessage(String category, Message message) {
        // When a URI is set again later, its messages go on at the end of its existing list, not
        // under a new entry.
        List<MessageLog.LogMessage> list = messageListMap.get(currentURI);
        if (list == null) {
            list = new ArrayList<MessageLog.LogMessage>();
            messageListMap.put(currentURI, list);
        }
        list.add(new MessageLog.LogMessage(category, message));
    }

    /**
     * Each call takes a copy of what was collected so far.
     */
    public MessageLog toMessageLog() {
        List<MessageLog.URIMessages> uriMessagesList = new ArrayList<MessageLog.URIMessages>();
        for (Map.Entry<String, List<MessageLog.LogMessage>> entry : messageListMap.entrySet()) {
            // Each list is copied so that a log already returned does not change when more
            // messages come.
            uriMessagesList.add(new MessageLog.URIMessages(entry.getKey(), new ArrayList<MessageLog.LogMessage>(entry.getValue())));
        }
        return new MessageLog(uriMessagesList);
    }

}
