package net.ixsavex.util.text;

import net.ixsavex.util.localisation.Lang;

/**
 * A text in one language.
 */
public interface Label {

    public Lang getLang();

    public String getLabelString();

}
