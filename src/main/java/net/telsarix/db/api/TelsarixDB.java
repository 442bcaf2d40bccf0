package net.telsarix.db.api;

/**
 * A Telsarix database, handed in by the server.
 */
public interface TelsarixDB {

    /**
     * The caller closes the DataAccess when it is done with it.
     */
    public DataAccess openDataAccess();

}
