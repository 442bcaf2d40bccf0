package fr.belradex.sctserver.api;

import fr.belradex.sctserver.api.feed.SctFeedInfo;

import net.telsarix.db.api.TelsarixDB;

/**
 * The state of an engine for one request: its database and its feed information.
 */
public interface TelsarixSession {

    public String getEngineName();

    public TelsarixDB getTelsarixDB();

    /**
     * What the feeds of this engine are written from.
     */
    public SctFeedInfo getSctFeedInfo();

}
