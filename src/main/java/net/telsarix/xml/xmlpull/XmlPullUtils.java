/*
 * Static helpers for XML pull parsing that pull a label out of an element handler, check href
 * strings as URIs, and build attribute keys from the "key" and "ns" attributes. Faults in the
 * input are reported as "WARNING" messages through the caller's MessageHandler, and the method
 * then returns null instead of throwing.
 */
package net.telsarix.xml.xmlpull;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.Map;

import net.ixsavex.util.attr.AttributeKey;
import net.ixsavex.util.localisation.LocalisationUtils;
import net.ixsavex.util.localisation.Message;
import net.ixsavex.util.logging.MessageHandler;
import net.ixsavex.util.text.Label;
import net.ixsavex.util.xml.xmlpull.LabelElementHandler;
import net.ixsavex.util.xml.xmlpull.XmlPullElementHandler;
import net.telsarix.data.TelsarixAttributes;

public final class XmlPullUtils {

    private XmlPullUtils() {

    }

    /**
     * Returns null for any handler that is not a LabelElementHandler, including null itself.
     */
    public static Label testLabel(XmlPullElementHandler elementHandler) {
        if (elementHandler instanceof LabelElementHandler) {
            return ((LabelElementHandler) elementHandler).toLabel();
        }
        return null;
    }

    /**
     * Null or empty input yields null; otherwise the URL built by toURL is discarded, and the call
     * only makes the method throw for a URI that cannot become a URL.
     */
    public static URI testURI(String href) throws MalformedURLException, URISyntaxException {
        if ((href == null) || (href.length() == 0)) {
            return null;
        }
        URI uri = new URI(href);
        uri.toURL();
        return uri;
    }

    /**
     * Both attributes are trimmed, so a whitespace-only value counts as missing. Each warning
     * extends the xpath with the attributes already read, and every failure returns null.
     */
    public static AttributeKey parseAttributeKey(Map<String, String> attributeMap, MessageHandler messageHandler, String xpath) {
        String localKey = attributeMap.get("key");
        if (localKey != null) {
            localKey = localKey.trim();
        }
        if ((localKey == null) || (localKey.isEmpty())) {
            warning(messageHandler, "_ error.empty.xml.attribute", xpath, "key");
            return null;
        }
        String nameSpace = attributeMap.get("ns");
        if (nameSpace != null) {
            nameSpace = nameSpace.trim();
        }
        if ((nameSpace == null) || (nameSpace.isEmpty())) {
            warning(messageHandler, "_ error.empty.xml.attribute", xpath + "[@key='" + localKey + "']", "ns");
            return null;
        }
        try {
            return TelsarixAttributes.toAttributeKey(nameSpace, localKey);
        } catch (ParseException pe) {
            warning(messageHandler, "_ error.wrong.xml.attributevalue", xpath + "[@key='" + localKey + "' AND ns='" + nameSpace + "']", "key|ns", nameSpace + ":" + localKey);
            return null;
        }
    }

    /**
     * The values are passed to LocalisationUtils.toMessage together with the message key.
     */
    public static void warning(MessageHandler messageHandler, String key, Object... values) {
        messageHandler.addMessage("WARNING", LocalisationUtils.toMessage(key, values));
    }

    public static void warning(MessageHandler messageHandler, Message message) {
        messageHandler.addMessage("WARNING", message);
    }

}
