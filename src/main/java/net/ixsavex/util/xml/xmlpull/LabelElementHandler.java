package net.ixsavex.util.xml.xmlpull;

import net.ixsavex.util.localisation.Lang;
import net.ixsavex.util.text.CleanedString;
import net.ixsavex.util.text.Label;
import net.ixsavex.util.text.LabelUtils;

/**
 * Handler of a label element: its language, taken from the start tag, and the text read inside
 * it.
 */
public class LabelElementHandler implements XmlPullElementHandler {

    private final Lang lang;
    private final StringBuilder textBuffer = new StringBuilder();

    public LabelElementHandler(Lang lang) {
        this.lang = lang;
    }

    /**
     * Called for each piece of text of the element, in order.
     */
    public void addText(String text) {
        // The text may come in several pieces, so it is only gathered here and cleaned once in
        // toLabel.
        textBuffer.append(text);
    }

    /**
     * Returns the label with its text cleaned, or null when the element held no text.
     */
    public Label toLabel() {
        // Cleaning after the pieces are joined turns a white-space run split between two pieces
        // into one space.
        CleanedString cleanedString = CleanedString.newInstance(textBuffer.toString());
        if (cleanedString == null) {
            return null;
        }
        return LabelUtils.toLabel(lang, cleanedString);
    }

}
