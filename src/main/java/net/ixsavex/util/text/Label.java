package net.ixsavex.util.text;

import java.io.Serializable;

import net.ixsavex.util.localisation.Lang;

/**
 * Immutable text in one language.
 */
public final class Label implements Serializable {

    private final Lang lang;
    private final String labelString;

    private Label(Lang lang, String labelString) {
        this.lang = lang;
        this.labelString = labelString;
    }

    public Lang getLang() {
        return lang;
    }

    public String getLabelString() {
        return labelString;
    }

    /**
     * Keeps the text as given; LabelUtils.toLabel makes a label of a cleaned text.
     */
    public static Label newInstance(Lang lang, String labelString) {
        // The text is not cleaned, so it may keep outer or repeated white space, or be empty.
        return new Label(lang, labelString);
    }

}
