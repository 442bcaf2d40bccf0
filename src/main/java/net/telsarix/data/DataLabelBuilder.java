package net.telsarix.data;

import net.ixsavex.util.localisation.Lang;
import net.ixsavex.util.text.CleanedString;
import net.ixsavex.util.text.Label;
import net.ixsavex.util.text.LabelUtils;

/**
 * Makes the labels of the data classes.
 */
public final class DataLabelBuilder {

    private DataLabelBuilder() {
    }

    /**
     * Keeps the text as given; checkLabel cleans it.
     */
    public static Label toLabel(Lang lang, String labelString) {
        // The label may keep outer or repeated white space; checkLabel gives a cleaned copy.
        return Label.newInstance(lang, labelString);
    }

    /**
     * Returns the label with its text cleaned, or null when nothing is left of it.
     */
    public static Label checkLabel(Label label) {
        // label must not be null; a blank text gives null, not a label with empty text.
        CleanedString cleanedString = CleanedString.newInstance(label.getLabelString());
        if (cleanedString == null) {
            return null;
        }
        return LabelUtils.toLabel(label.getLang(), cleanedString);
    }

}
