package net.telsarix.data;

import java.io.Serializable;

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
        return new DataLabel(lang, labelString);
    }

    /**
     * Returns the label with its text cleaned, or null when nothing is left of it.
     */
    public static Label checkLabel(Label label) {
        CleanedString cleanedString = CleanedString.newInstance(label.getLabelString());
        if (cleanedString == null) {
            return null;
        }
        return LabelUtils.toLabel(label.getLang(), cleanedString);
    }


    private static class DataLabel implements Label, Serializable {

        private final Lang lang;
        private final String labelString;

        private DataLabel(Lang lang, String labelString) {
            this.lang = lang;
            this.labelString = labelString;
        }

        @Override
        public Lang getLang() {
            return lang;
        }

        @Override
        public String getLabelString() {
            return labelString;
        }

    }

}
