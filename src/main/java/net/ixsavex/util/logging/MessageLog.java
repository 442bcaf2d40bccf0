package net.ixsavex.util.logging;

import java.util.Collections;
import java.util.List;

import net.ixsavex.util.localisation.Message;

/**
 * What a MessageLogBuilder collected: each URI in the order of its first message, with its
 * messages in order and their categories.
 */
public final class MessageLog {

    private final List<URIMessages> uriMessagesList;

    /**
     * The list is wrapped, not copied; MessageLogBuilder hands in a fresh list for each log, so no
     * other holder can change it.
     */
    MessageLog(List<URIMessages> uriMessagesList) {
        this.uriMessagesList = Collections.unmodifiableList(uriMessagesList);
    }

    public List<URIMessages> getURIMessagesList() {
        return uriMessagesList;
    }


    /**
     * The messages of one URI.
     */
    public static final class URIMessages {

        private final String uri;
        private final List<LogMessage> logMessageList;

        /**
         * uri is null for the messages that came before any URI was set.
         */
        URIMessages(String uri, List<LogMessage> logMessageList) {
            this.uri = uri;
            // Each URI gets its own fresh list from MessageLogBuilder.toMessageLog.
            this.logMessageList = Collections.unmodifiableList(logMessageList);
        }

        public String getURI() {
            return uri;
        }

        public List<LogMessage> getLogMessageList() {
            return logMessageList;
        }

    }


    /**
     * One message with its category.
     */
    public static final class LogMessage {

        private final String category;
        private final Message message;

        LogMessage(String category, Message message) {
            this.category = category;
            this.message = message;
        }

        public String getCategory() {
            return category;
        }

        public Message getMessage() {
            return message;
        }

    }

}
