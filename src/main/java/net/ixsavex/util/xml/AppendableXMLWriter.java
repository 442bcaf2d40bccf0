/*
 * Turns each XMLWriter call straight into characters on the shared Appendable and keeps no other
 * state, so the caller must make the calls in a well-formed order: startOpenTag, any addAttribute
 * calls, then endOpenTag or closeEmptyTag. Values pass through escape, which writes &, <, > and
 * the double quote as entities. Tag and attribute names are written exactly as given.
 */
package net.ixsavex.util.xml;

import java.io.IOException;

/**
 * Writes the XMLWriter calls to an Appendable, with text and attribute values escaped. A line
 * break follows each tag that ends an element or opens one with content.
 */
public class AppendableXMLWriter implements XMLWriter {

    private final Appendable appendable;

    public AppendableXMLWriter(Appendable appendable) {
        this.appendable = appendable;
    }

    public Appendable getAppendable() {
        return appendable;
    }

    @Override
    public void startOpenTag(String tagName) throws IOException {
        appendable.append('<');
        appendable.append(tagName);
    }

    @Override
    public void addAttribute(String attributeName, String value) throws IOException {
        appendable.append(' ');
        appendable.append(attributeName);
        appendable.append("=\"");
        // The value sits between double quotes, so escaping the quote keeps it from ending the
        // attribute early; a"b is written as a&quot;b.
        escape(value);
        appendable.append('"');
    }

    @Override
    public void endOpenTag() throws IOException {
        appendable.append(">\n");
    }

    @Override
    public void closeEmptyTag() throws IOException {
        appendable.append("/>\n");
    }

    @Override
    public void openTag(String tagName) throws IOException {
        startOpenTag(tagName);
        endOpenTag();
    }

    @Override
    public void closeTag(String tagName) throws IOException {
        appendable.append("</");
        appendable.append(tagName);
        appendable.append(">\n");
    }

    @Override
    public void addSimpleElement(String tagName, String value) throws IOException {
        startOpenTag(tagName);
        // A bare > is written here instead of calling endOpenTag, so no line break comes between
        // the tag and its text; closeTag supplies the line break after the element.
        appendable.append('>');
        escape(value);
        closeTag(tagName);
    }

    /**
     * A null text throws NullPointerException at text.length(); for example a<b&c becomes
     * a&lt;b&amp;c.
     */
    private void escape(String text) throws IOException {
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char carac = text.charAt(i);
            switch (carac) {
                case '&':
                    appendable.append("&amp;");
                    break;
                case '<':
                    appendable.append("&lt;");
                    break;
                case '>':
                    appendable.append("&gt;");
                    break;
                case '"':
                    appendable.append("&quot;");
                    break;
                default:
                    appendable.append(carac);
            }
        }
    }

}
