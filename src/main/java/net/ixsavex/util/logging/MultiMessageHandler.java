package net.ixsavex.util.logging;

/**
 * A MessageHandler for several sources: each message goes to the URI current when it comes.
 */
public interface MultiMessageHandler extends MessageHandler {

    /**
     * Messages added after this call go under uri until it is set again.
     */
    public void setCurrentURI(String uri);

}
