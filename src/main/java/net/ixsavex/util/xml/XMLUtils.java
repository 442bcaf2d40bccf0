package net.ixsavex.util.xml;

import java.io.IOException;

import net.ixsavex.util.xml.ns.NameSpace;

/**
 * Helpers for XMLWriter.
 */
public final class XMLUtils {

    private XMLUtils() {
    }

    /**
     * Writes xmlns, or xmlns:prefix when the namespace has a prefix.
     */
    public static void appendNameSpaceAttribute(XMLWriter xmlWriter, NameSpace nameSpace) throws IOException {
        String prefix = nameSpace.getPrefix();
        // A null prefix declares the default namespace; a prefix "dc" writes the attribute
        // xmlns:dc.
        if (prefix == null) {
            xmlWriter.addAttribute("xmlns", nameSpace.getURI());
        } else {
            xmlWriter.addAttribute("xmlns:" + prefix, nameSpace.getURI());
        }
    }

}
