package net.ixsavex.util.localisation;

/**
 * Factories for localisation messages.
 */
public final class LocalisationUtils {

    private LocalisationUtils() {
    }

    /**
     * The values are copied, so later changes to the caller's array do not reach the message.
     */
    public static Message toMessage(String messageKey, Object... messageValues) {
        // A null array passed as messageValues throws NullPointerException here. No values give an
        // empty array.
        return new Message(messageKey, messageValues.clone());
    }

}
