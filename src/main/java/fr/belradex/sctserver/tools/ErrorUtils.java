package fr.belradex.sctserver.tools;

import net.ixsavex.util.localisation.LocalisationUtils;
import net.ixsavex.util.logging.MessageHandler;

/**
 * Files error messages under their categories.
 */
public final class ErrorUtils {

    /**
     * Category of the errors of an XML parser.
     */
    public final static String XML_CATEGORY = "SEVERE_XML";
    /**
     * Category of the message that counts the errors left out.
     */
    public final static String MOREERRORS_CATEGORY = "INFO";
    /**
     * Key of the message whose one value is the count left out.
     */
    public final static String MOREERRORS_KEY = "_ info.log.moreerrors";

    /**
     * Static helpers only; never instantiated.
     */
    private ErrorUtils() {
    }

    /**
     * Files one message, with value as its only value, under XML_CATEGORY.
     */
    public static void xml(MessageHandler messageHandler, String messageKey, String value) {
        messageHandler.addMessage(XML_CATEGORY, LocalisationUtils.toMessage(messageKey, value));
    }

    /**
     * Adds one message whose only value is the count of messages left out.
     */
    public static void moreErrors(MessageHandler messageHandler, int count) {
        messageHandler.addMessage(MOREERRORS_CATEGORY, LocalisationUtils.toMessage(MOREERRORS_KEY, count));
    }

}
