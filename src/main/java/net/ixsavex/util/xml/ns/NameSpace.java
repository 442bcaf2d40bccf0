package net.ixsavex.util.xml.ns;

/**
 * An XML namespace: its prefix, null for the default namespace, and its URI.
 */
public final class NameSpace {

    /**
     * No prefix: Atom elements are written unprefixed, under a plain xmlns attribute.
     */
    public final static NameSpace ATOM_NAMESPACE = new NameSpace(null, "http://www.w3.org/2005/Atom");
    private final String prefix;
    private final String uri;

    private NameSpace(String prefix, String uri) {
        this.prefix = prefix;
        this.uri = uri;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getURI() {
        return uri;
    }

}
