package net.ixsavex.util.attr;

/**
 * A set of attributes, addressed by key or by index from 0 to getAttributeCount() - 1.
 */
public interface AttributeHolder {

    /**
     * Returns null when no attribute has this key.
     */
    public Attribute getAttributeByKey(AttributeKey key);

    public int getAttributeCount();

    public Attribute getAttributeByIndex(int i);

}
