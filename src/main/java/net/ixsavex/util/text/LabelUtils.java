package net.ixsavex.util.text;

import net.ixsavex.util.localisation.Lang;

/**
 * Factories and look-ups for labels.
 */
public final class LabelUtils {

    private LabelUtils() {
    }

    /**
     * cleanedString must not be null; CleanedString.newInstance returns null for blank text, so
     * callers check first.
     */
    public static Label toLabel(Lang lang, CleanedString cleanedString) {
        return Label.newInstance(lang, cleanedString.toString());
    }

    /**
     * Returns the label in this language, else in its root language ("fr" for "fr-CA"), else
     * null.
     */
    public static Label getLangPartCheckedLabel(LabelHolder labelHolder, Lang lang) {
        Label label = labelHolder.getLabel(lang);
        // A root language has nothing to fall back to, so the second look-up is skipped.
        if ((label == null) && (!lang.isRootLang())) {
            label = labelHolder.getLabel(lang.getRootLang());
        }
        return label;
    }

}
