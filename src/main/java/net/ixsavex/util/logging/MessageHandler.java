package net.ixsavex.util.logging;

import net.ixsavex.util.localisation.Message;

/**
 * Receives messages, each filed under a category such as "WARNING".
 */
public interface MessageHandler {

    /**
     * category names the kind of message, such as "WARNING" or "SEVERE".
     */
    public void addMessage(String category, Message message);

}
