package net.ixsavex.util.attr;

import java.util.HashMap;
import java.util.Map;

import net.ixsavex.util.localisation.Lang;
import net.ixsavex.util.text.Label;

/**
 * Builds an AttributeDef. A second label in the same language replaces the first.
 */
public class AttributeDefBuilder {

    private final AttributeKey attributeKey;
    private final Map<Lang, Label> labelMap = new HashMap<Lang, Label>();
    /**
     * Defaults to the empty string until setFormatType is called.
     */
    private String formatType = "";

    public AttributeDefBuilder(AttributeKey attributeKey) {
        this.attributeKey = attributeKey;
    }

    public void setFormatType(String formatType) {
        this.formatType = formatType;
    }

    public void addLabel(Label label) {
        labelMap.put(label.getLang(), label);
    }

    /**
     * Each call copies the labels gathered so far.
     */
    public AttributeDef toAttributeDef() {
        // Copying keeps AttributeDefs already built unchanged while the builder goes on taking
        // labels.
        return new AttributeDef(attributeKey, formatType, new HashMap<Lang, Label>(labelMap));
    }

}
