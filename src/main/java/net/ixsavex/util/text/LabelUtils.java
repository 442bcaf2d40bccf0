package net.ixsavex.util.text;

import java.io.Serializable;

import net.ixsavex.util.localisation.Lang;

/**
 * Factories and look-ups for labels.
 */
public final class LabelUtils {

    private LabelUtils() {
    }

    public static Label toLabel(Lang lang, CleanedString cleanedString) {
        return new CleanedLabel(lang, cleanedString.toString());
    }

    /**
     * Returns the label in this language, else in its root language ("fr" for "fr-CA"), else
     * null.
     */
    public static Label getLangPartCheckedLabel(LabelHolder labelHolder, Lang lang) {
        Label label = labelHolder.getLabel(lang);
        if ((label == null) && (!lang.isRootLang())) {
            label = labelHolder.getLabel(lang.getRootLang());
        }
        return label;
    }


    private static class CleanedLabel implements Label, Serializable {

        private final Lang lang;
        private final String labelString;

        private CleanedLabel(Lang lang, String labelString) {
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
