/*
 * Holds the values passed by AttributeDefBuilder, which hands over a fresh copy of its label map,
 * so later builder calls do not reach a built definition. The constructor is package-private, so
 * code in other packages builds one only through the builder.
 */
package net.ixsavex.util.attr;

import java.util.Map;

import net.ixsavex.util.localisation.Lang;
import net.ixsavex.util.text.Label;
import net.ixsavex.util.text.LabelHolder;

/**
 * Immutable definition of an attribute: its key, its format type and its labels. Built by
 * AttributeDefBuilder.
 */
public final class AttributeDef implements LabelHolder {

    private final AttributeKey attributeKey;
    private final String formatType;
    private final Map<Lang, Label> labelMap;

    AttributeDef(AttributeKey attributeKey, String formatType, Map<Lang, Label> labelMap) {
        this.attributeKey = attributeKey;
        this.formatType = formatType;
        this.labelMap = labelMap;
    }

    public AttributeKey getAttributeKey() {
        return attributeKey;
    }

    public String getFormatType() {
        return formatType;
    }

    @Override
    public Label getLabel(Lang lang) {
        // Returns null when no label was added for exactly this language; no fallback to the root
        // language is tried.
        return labelMap.get(lang);
    }

}
