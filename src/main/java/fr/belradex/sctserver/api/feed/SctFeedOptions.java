package fr.belradex.sctserver.api.feed;

import net.ixsavex.util.localisation.Lang;

/**
 * What a feed request asks for.
 */
public interface SctFeedOptions {

    /**
     * 1 for the tree of corpora, 2 for the categories, 3 for the fiches.
     */
    public short getSctFeedType();

    /**
     * Language of the entry titles; the feed parts fall back to its root language.
     */
    public Lang getLangUi();

}
