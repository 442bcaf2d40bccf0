package net.ixsavex.util.localisation;

/**
 * Immutable localisation message: a message key and the values that fill it.
 */
public final class Message {

    private final String messageKey;
    private final Object[] messageValues;

    Message(String messageKey, Object[] messageValues) {
        this.messageKey = messageKey;
        this.messageValues = messageValues;
    }

    /**
     * The key names the message text; the values fill it in the order of their index.
     */
    public String getMessageKey() {
        return messageKey;
    }

    public int getMessageValueCount() {
        return messageValues.length;
    }

    /**
     * i runs from 0 to getMessageValueCount() - 1; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public Object getMessageValue(int i) {
        return messageValues[i];
    }

}
