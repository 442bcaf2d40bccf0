package fr.belradex.sctserver.api;

/**
 * A search engine of the server, handed in by the server.
 */
public interface SctEngine {

    public String getEngineName();

    /**
     * The web application this engine runs in.
     */
    public EngineContext getEngineContext();

}
