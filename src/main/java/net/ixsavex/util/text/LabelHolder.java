package net.ixsavex.util.text;

import net.ixsavex.util.localisation.Lang;

/**
 * The labels of one thing in several languages.
 */
public interface LabelHolder {

    /**
     * Returns null when there is no label in this language.
     */
    public Label getLabel(Lang lang);

}
