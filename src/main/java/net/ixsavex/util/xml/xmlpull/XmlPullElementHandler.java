package net.ixsavex.util.xml.xmlpull;

/**
 * The type of the handlers that gather the content of one element while an XML pull parser reads
 * it; each kind of element has its own handler class.
 */
public interface XmlPullElementHandler {

}
