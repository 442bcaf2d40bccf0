package net.ixsavex.util.xml;

import java.io.IOException;

/**
 * Writes XML one call at a time. An element with attributes is written by startOpenTag, then
 * addAttribute for each attribute, then endOpenTag, or closeEmptyTag when it has no content.
 */
public interface XMLWriter {

    public void startOpenTag(String tagName) throws IOException;

    public void addAttribute(String attributeName, String value) throws IOException;

    public void endOpenTag() throws IOException;

    public void closeEmptyTag() throws IOException;

    /**
     * The same as startOpenTag then endOpenTag, for an element with no attributes and with
     * content.
     */
    public void openTag(String tagName) throws IOException;

    /**
     * Must match an open element by name; AppendableXMLWriter does not check nesting.
     */
    public void closeTag(String tagName) throws IOException;

    /**
     * Writes an element holding only the text.
     */
    public void addSimpleElement(String tagName, String value) throws IOException;

}
