package fr.belradex.sctserver.api.feed;

import java.util.List;

import net.telsarix.db.api.TelsarixDBName;

/**
 * What the feeds of an engine are written from.
 */
public interface SctFeedInfo {

    /**
     * Null when the engine has no feed metadata.
     */
    public SctFeedMetadata getMetadata();

    /**
     * The names of the last database builds, newest first.
     */
    public List<TelsarixDBName> getLastTelsarixDBNameList();

}
