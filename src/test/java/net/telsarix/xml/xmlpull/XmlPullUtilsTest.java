/*
 * Checks XmlPullUtils helpers. testLabel builds a Label from a LabelElementHandler's collected
 * text and gives null for any other handler. testURI accepts absolute URIs, gives null for an
 * empty string and throws for a relative one. parseAttributeKey reads "key" and "ns" from an
 * attribute map. On failure it returns null and sends one WARNING message carrying the element
 * path, which the tests collect in warnings.
 */
package net.telsarix.xml.xmlpull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixsavex.util.localisation.Lang;
import net.ixsavex.util.localisation.Message;
import net.ixsavex.util.text.Label;
import net.ixsavex.util.xml.xmlpull.LabelElementHandler;
import net.ixsavex.util.xml.xmlpull.XmlPullElementHandler;
import net.telsarix.data.TelsarixAttributes;

import org.junit.Test;

public class XmlPullUtilsTest {

    /**
     * Warnings collect here across parse calls. assertWarning removes each one, so every check
     * starts from an empty list.
     */
    private final List<Message> warnings = new ArrayList<Message>();

    @Test
    public void readsLabelURIAndAttributeKey() throws Exception {
        LabelElementHandler labelHandler = new LabelElementHandler(Lang.build("fr"));
        // The two pieces join and normalize: "  Livres\n" plus " anciens " gives "Livres anciens".
        labelHandler.addText("  Livres\n");
        labelHandler.addText(" anciens ");
        Label label = XmlPullUtils.testLabel(labelHandler);
        assertEquals(Lang.build("fr"), label.getLang());
        assertEquals("Livres anciens", label.getLabelString());
        assertNull(XmlPullUtils.testLabel(new XmlPullElementHandler() {
        }));
        assertEquals(new URI("https://example.org/a"), XmlPullUtils.testURI("https://example.org/a"));
        assertNull(XmlPullUtils.testURI(""));
        try {
            XmlPullUtils.testURI("relative/path");
            fail();
        } catch (IllegalArgumentException iae) {
        }
        // Surrounding spaces in the key are trimmed, so " authors " in ns "sct" gives AUTHORS_KEY
        // with no warning.
        assertEquals(TelsarixAttributes.AUTHORS_KEY, parse(" authors ", "sct"));
        assertEquals(0, warnings.size());
    }

    @Test
    public void eachFailureAddsOneWarning() {
        assertNull(parse("  ", "sct"));
        // A blank key gives an empty-attribute warning whose values are the path "/attr" and the
        // attribute name "key".
        assertWarning("_ error.empty.xml.attribute", "/attr", "key");
        assertNull(parse("authors", null));
        // Once the key is known, it is added to the path, and here the empty attribute is "ns".
        assertWarning("_ error.empty.xml.attribute", "/attr[@key='authors']", "ns");
        assertNull(parse("authors", "s c t"));
        // For an invalid namespace the path shows both attributes, the names are joined as
        // "key|ns", and the value is the rebuilt "s c t:authors".
        assertWarning("_ error.wrong.xml.attributevalue", "/attr[@key='authors' AND ns='s c t']", "key|ns", "s c t:authors");
    }

    private Object parse(String key, String ns) {
        Map<String, String> attributeMap = new HashMap<String, String>();
        attributeMap.put("key", key);
        attributeMap.put("ns", ns);
        // Every failure must arrive under the "WARNING" category.
        return XmlPullUtils.parseAttributeKey(attributeMap, (category, message) -> {
            assertEquals("WARNING", category);
            warnings.add(message);
        }, "/attr");
    }

    private void assertWarning(String key, Object... values) {
        // Exactly one warning must be pending, and its key and each value must match in order.
        assertEquals(1, warnings.size());
        Message message = warnings.remove(0);
        assertEquals(key, message.getMessageKey());
        assertEquals(values.length, message.getMessageValueCount());
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], message.getMessageValue(i));
        }
    }

}
