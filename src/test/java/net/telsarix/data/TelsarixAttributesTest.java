/*
 * Checks TelsarixAttributes from outside: its default attribute definitions and their labels,
 * format-type validation, key parsing, and writing attribute holders with PrimitivesWriter then
 * reading them back with PrimitivesReader. The attribute helper and TestAttributeHolder are
 * minimal implementations fed into that round trip.
 */
package net.telsarix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.ParseException;

import net.ixsavex.util.attr.Attribute;
import net.ixsavex.util.attr.AttributeDef;
import net.ixsavex.util.attr.AttributeHolder;
import net.ixsavex.util.attr.AttributeKey;
import net.ixsavex.util.attr.AttributeUtils;
import net.ixsavex.util.localisation.Lang;
import net.ixsavex.util.primitives.io.PrimitivesReader;
import net.ixsavex.util.primitives.io.PrimitivesWriter;

import org.junit.Test;

public class TelsarixAttributesTest {

    @Test
    public void loadsDefaultDefinitionsWithLabels() throws Exception {
        // toAttributeKey joins a namespace and a local key. The default "sct:authors" definition
        // is expected to be inline with the French label "Auteurs".
        AttributeDef authors = TelsarixAttributes.getDefaultAttributeDef(TelsarixAttributes.toAttributeKey("sct", "authors"));
        assertEquals(TelsarixAttributes.INLINE_TYPE, authors.getFormatType());
        assertEquals("Auteurs", authors.getLabel(Lang.build("fr")).getLabelString());
        AttributeDef thumbnail = TelsarixAttributes.getDefaultAttributeDef(TelsarixAttributes.THUMBNAIL_KEY);
        assertEquals(TelsarixAttributes.THUMBNAIL_KEY, thumbnail.getAttributeKey());
        assertEquals(TelsarixAttributes.LIST_TYPE, thumbnail.getFormatType());
        assertEquals("Thumbnail", thumbnail.getLabel(Lang.build("en")).getLabelString());
        // An unknown key gives null rather than an exception.
        assertNull(TelsarixAttributes.getDefaultAttributeDef(TelsarixAttributes.toAttributeKey("sct", "other")));
        // The empty string counts as a valid format type, while "table" does not.
        assertTrue(TelsarixAttributes.isValidFormatType(""));
        assertTrue(TelsarixAttributes.isValidFormatType(TelsarixAttributes.UNIQUE_TYPE));
        assertFalse(TelsarixAttributes.isValidFormatType("table"));
    }

    @Test
    public void attributeHoldersRoundTrip() throws Exception {
        // The empty holder comes back as the very same shared constant.
        assertSame(AttributeUtils.EMPTY_ATTRIBUTEHOLDER, roundTrip(AttributeUtils.EMPTY_ATTRIBUTEHOLDER));
        // Value order survives the round trip: index 1 is "Zola".
        AttributeHolder one = roundTrip(AttributeUtils.toSingletonAttributeHolder(attribute(TelsarixAttributes.AUTHORS_KEY, "Hugo", "Zola")));
        assertEquals(1, one.getAttributeCount());
        assertEquals("Zola", one.getAttributeByKey(TelsarixAttributes.AUTHORS_KEY).getValue(1));
        AttributeKey noteKey = AttributeKey.parse("ext:note");
        // TestAttributeHolder answers null to every key lookup, so the key lookups that succeed
        // below show that fromPrimitives returns a holder of its own.
        AttributeHolder several = roundTrip(new TestAttributeHolder(attribute(TelsarixAttributes.THUMBNAIL_KEY, "a.png"), attribute(noteKey, "rare", "relié")));
        assertEquals(2, several.getAttributeCount());
        Attribute thumbnail = several.getAttributeByIndex(0);
        assertEquals(TelsarixAttributes.THUMBNAIL_KEY, thumbnail.getAttributeKey());
        assertEquals(1, thumbnail.getValueCount());
        assertEquals("a.png", thumbnail.getValue(0));
        Attribute note = several.getAttributeByKey(noteKey);
        assertEquals(2, note.getValueCount());
        assertEquals("relié", note.getValue(1));
        // A key that was never written gives null.
        assertNull(several.getAttributeByKey(TelsarixAttributes.AUTHORS_KEY));
    }

    @Test
    public void storedAttributeWithNoValueIsRejected() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An attribute with zero values is written without error, but reading it back must throw
        // IllegalStateException.
        TelsarixAttributes.toPrimitives(AttributeUtils.toSingletonAttributeHolder(attribute(TelsarixAttributes.AUTHORS_KEY)), PrimitivesWriter.newInstance(out));
        try {
            TelsarixAttributes.fromPrimitives(PrimitivesReader.newInstance(new ByteArrayInputStream(out.toByteArray())));
            fail();
        } catch (IllegalStateException ise) {
        }
    }

    @Test
    public void malformedKeyIsRejected() {
        try {
            // The space in "two words" makes the key unparseable, so a ParseException is expected.
            TelsarixAttributes.toAttributeKey("sct", "two words");
            fail();
        } catch (ParseException pe) {
        }
    }

    private static AttributeHolder roundTrip(AttributeHolder attributeHolder) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TelsarixAttributes.toPrimitives(attributeHolder, PrimitivesWriter.newInstance(out));
        return TelsarixAttributes.fromPrimitives(PrimitivesReader.newInstance(new ByteArrayInputStream(out.toByteArray())));
    }

    /**
     * The values come from the varargs array; calling with no values gives an attribute with a
     * count of 0.
     */
    private static Attribute attribute(AttributeKey key, String... values) {
        return new Attribute() {

            @Override
            public AttributeKey getAttributeKey() {
                return key;
            }

            @Override
            public int getValueCount() {
                return values.length;
            }

            @Override
            public String getValue(int i) {
                return values[i];
            }

        };
    }


    private static class TestAttributeHolder implements AttributeHolder {

        private final Attribute[] attributes;

        private TestAttributeHolder(Attribute... attributes) {
            this.attributes = attributes;
        }

        @Override
        public Attribute getAttributeByKey(AttributeKey key) {
            // This always returns null, so only count and index access reflect the attributes held
            // here.
            return null;
        }

        @Override
        public int getAttributeCount() {
            return attributes.length;
        }

        @Override
        public Attribute getAttributeByIndex(int i) {
            return attributes[i];
        }

    }

}
