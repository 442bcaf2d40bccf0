package fr.belradex.sctserver.api;

/**
 * The web application that runs the engines.
 */
public interface EngineContext {

    /**
     * Name of the web application that runs the engines.
     */
    public String getWebappName();

}
