package fr.belradex.sctserver.api.feed;

import net.ixsavex.util.text.LabelHolder;

/**
 * The title and author of the feeds of an engine, in several languages; either may be null.
 */
public interface SctFeedMetadata {

    /**
     * Looked up one language at a time with getLabel(Lang).
     */
    public LabelHolder getTitle();

    public LabelHolder getAuthorName();

}
