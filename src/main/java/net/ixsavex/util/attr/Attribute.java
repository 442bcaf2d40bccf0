package net.ixsavex.util.attr;

/**
 * An attribute: its key and one or more values, addressed from 0 to getValueCount() - 1.
 */
public interface Attribute {

    public AttributeKey getAttributeKey();

    public int getValueCount();

    public String getValue(int i);

}
