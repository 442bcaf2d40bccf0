/*
 * Keeps static tables for attributes in the sct namespace and converts attribute sets to and from
 * a primitives stream. When the class loads, the static block builds a default definition for the
 * authors and thumbnail keys, reading localized titles from a CSV resource per key. Parsed keys
 * are cached in a shared map by their text, which toAttributeKey and readAttribute both consult
 * before parsing. Each holder is stored as a count, then per attribute its key text, a value count
 * and the values, and reading picks a holder class by count.
 */
package net.telsarix.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.ixsavex.util.attr.Attribute;
import net.ixsavex.util.attr.AttributeDef;
import net.ixsavex.util.attr.AttributeDefBuilder;
import net.ixsavex.util.attr.AttributeHolder;
import net.ixsavex.util.attr.AttributeKey;
import net.ixsavex.util.attr.AttributeUtils;
import net.ixsavex.util.attr.CheckedKeyString;
import net.ixsavex.util.exceptions.InternalResourceException;
import net.ixsavex.util.localisation.Lang;
import net.ixsavex.util.primitives.io.PrimitivesReader;
import net.ixsavex.util.primitives.io.PrimitivesWriter;
import net.ixsavex.util.text.CleanedString;
import net.ixsavex.util.text.LabelUtils;

/**
 * Informations statiques pour les attributs de la norme telsarix
 * 
 */
public final class TelsarixAttributes {

    /**
     * Format inline
     */
    public final static String INLINE_TYPE = "inline";
    /**
     * Format list
     */
    public final static String LIST_TYPE = "list";
    /**
     * Format block
     */
    public final static String BLOCK_TYPE = "block";    
    /**
     * Format unique
     */
    public final static String UNIQUE_TYPE = "unique";     
    public final static CheckedKeyString SCT_NAMESPACE = CheckedKeyString.build("sct");
    public final static AttributeKey AUTHORS_KEY = AttributeKey.build(SCT_NAMESPACE, "authors");
    public final static AttributeKey THUMBNAIL_KEY = AttributeKey.build(SCT_NAMESPACE, "thumbnail");
    /**
     * Caches parsed keys by their "namespace:localKey" string and is shared by toAttributeKey and
     * readAttribute. Reads need no lock; writes take the map's lock.
     */
    private final static Map<String, AttributeKey> attributeKeyMap = new ConcurrentHashMap<String, AttributeKey>();
    /**
     * Filled only by the static block and read afterwards; getDefaultAttributeDef returns null for
     * any key not registered there.
     */
    private final static Map<AttributeKey, AttributeDef> defaultDefMap = new HashMap<AttributeKey, AttributeDef>();

    static {
        // The block relies on both maps being declared above it; placed before their declarations,
        // it would find them still null.
        initAttributeDef(AUTHORS_KEY, INLINE_TYPE);
        initAttributeDef(THUMBNAIL_KEY, LIST_TYPE);
    }

    private TelsarixAttributes() {
    }

    public static AttributeKey toAttributeKey(String nameSpace, String localKey) throws ParseException {
        // The cache key joins the two parts with a colon, so sct and authors give sct:authors.
        String attributeKeyString = nameSpace + ":" + localKey;
        AttributeKey attributeKey = attributeKeyMap.get(attributeKeyString);
        // Two threads may both parse the same new string; the later put then replaces the earlier
        // entry. A ParseException goes to the caller.
        if (attributeKey == null) {
            attributeKey = AttributeKey.parse(attributeKeyString);
            synchronized (attributeKeyMap) {
                attributeKeyMap.put(attributeKeyString, attributeKey);
            }
        }
        return attributeKey;
    }

    /**
     * Accepts the empty string as well as the four named types; formatType must not be null, since
     * length() is called first.
     */
    public static boolean isValidFormatType(String formatType) {
        if (formatType.length() == 0) {
            return true;
        }
        if (formatType.equals(INLINE_TYPE)) {
            return true;
        }
        if (formatType.equals(LIST_TYPE)) {
            return true;
        }
        if (formatType.equals(BLOCK_TYPE)) {
            return true;
        }
        if (formatType.equals(UNIQUE_TYPE)) {
            return true;
        }
        return false;
    }

    public static AttributeDef getDefaultAttributeDef(AttributeKey attributeKey) {
        return defaultDefMap.get(attributeKey);
    }

    /**
     * Every value of each attribute is written, and fromPrimitives expects at least one per
     * attribute.
     */
    public static void toPrimitives(AttributeHolder attributeHolder, PrimitivesWriter writer) throws IOException {
        int count = attributeHolder.getAttributeCount();
        writer.writeInt(count);
        for (int i = 0; i < count; i++) {
            Attribute attribute = attributeHolder.getAttributeByIndex(i);
            AttributeKey attributeKey = attribute.getAttributeKey();
            writer.writeString(attributeKey.toString());
            int valCount = attribute.getValueCount();
            writer.writeInt(valCount);
            for (int j = 0; j < valCount; j++) {
                writer.writeString(attribute.getValue(j));
            }
        }
    }

    public static AttributeHolder fromPrimitives(PrimitivesReader reader) throws IOException {
        int count = reader.readInt();
        // Zero or one attribute uses the holders from AttributeUtils instead of an array.
        if (count == 0) {
            return AttributeUtils.EMPTY_ATTRIBUTEHOLDER;
        }
        if (count == 1) {
            Attribute attribute = readAttribute(reader);
            return AttributeUtils.toSingletonAttributeHolder(attribute);
        }
        Attribute[] array = new Attribute[count];
        for (int i = 0; i < count; i++) {
            array[i] = readAttribute(reader);
        }
        return new ArrayAttributeHolder(array);
    }

    private static Attribute readAttribute(PrimitivesReader reader) throws IOException {
        String attributeKeyString = reader.readString();
        AttributeKey attributeKey = attributeKeyMap.get(attributeKeyString);
        if (attributeKey == null) {
            synchronized (attributeKeyMap) {
                try {
                    // A stored key that fails to parse is wrapped in an unchecked
                    // IllegalStateException rather than reported as an IOException.
                    attributeKey = AttributeKey.parse(attributeKeyString);
                    attributeKeyMap.put(attributeKeyString, attributeKey);
                } catch (ParseException pe) {
                    throw new IllegalStateException(pe);
                }
            }
        }
        int valCount = reader.readInt();
        // Zero or negative value counts are refused; exactly one value takes the lighter
        // SingletonAttribute.
        if (valCount < 1) {
            throw new IllegalStateException("valCount < 1");
        } else if (valCount == 1) {
            return new SingletonAttribute(attributeKey, reader.readString());
        } else {
            String[] array = new String[valCount];
            for (int i = 0; i < valCount; i++) {
                array[i] = reader.readString();
            }
            return new ArrayAttribute(attributeKey, array);
        }
    }

    private static void initAttributeDef(AttributeKey attributeKey, String formatType) {
        AttributeDefBuilder builder = new AttributeDefBuilder(attributeKey);
        builder.setFormatType(formatType);
        // The path is resolved relative to this class's package. The stream and reader are closed
        // on success and on error.
        try (InputStream is = TelsarixAttributes.class.getResourceAsStream("l10n/" + attributeKey.toString() + ".csv");
                BufferedReader bufReader = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
            String ligne;
            while ((ligne = bufReader.readLine()) != null) {
                if (ligne.length() > 0) {
                    // Each non-empty line is split at its first comma into a language tag and a
                    // title, so the title may contain commas; lines without a comma are skipped.
                    // The line "fr,Auteurs, autrices" gives language fr and title "Auteurs,
                    // autrices".
                    int idx = ligne.indexOf(',');
                    if (idx != -1) {
                        Lang lang = Lang.parse(ligne.substring(0, idx));
                        CleanedString cs = CleanedString.newInstance(ligne.substring(idx + 1));
                        // A null CleanedString adds no label for that line.
                        if (cs != null) {
                            builder.addLabel(LabelUtils.toLabel(lang, cs));
                        }
                    }
                }
            }
        } catch (IOException ioe) {
            // Both failures become InternalResourceException; thrown while the static block runs,
            // they stop the class from initializing.
            throw new InternalResourceException(ioe);
        } catch (ParseException pe) {
            throw new InternalResourceException(pe);
        }
        // The definition is stored only after the whole file has been read.
        defaultDefMap.put(attributeKey, builder.toAttributeDef());
    }


    /**
     * Attribute holding exactly one value; only index 0 is valid.
     */
    private static class SingletonAttribute implements Attribute {

        private final AttributeKey key;
        private final String value;

        private SingletonAttribute(AttributeKey key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public AttributeKey getAttributeKey() {
            return key;
        }

        @Override
        public int getValueCount() {
            return 1;
        }

        @Override
        public String getValue(int i) {
            if (i != 0) {
                throw new IndexOutOfBoundsException();
            }
            return value;
        }

    }


    /**
     * Attribute over the array of two or more values built by readAttribute; the array is kept as
     * passed.
     */
    private static class ArrayAttribute implements Attribute {

        private final AttributeKey key;
        private final String[] valueArray;

        private ArrayAttribute(AttributeKey key, String[] valueArray) {
            this.key = key;
            this.valueArray = valueArray;
        }

        @Override
        public AttributeKey getAttributeKey() {
            return key;
        }

        @Override
        public int getValueCount() {
            return valueArray.length;
        }

        @Override
        public String getValue(int i) {
            return valueArray[i];
        }

    }


    /**
     * Holder used when a stream has two or more attributes; getAttributeByKey scans linearly and
     * returns the first attribute with an equal key, or null.
     */
    private static class ArrayAttributeHolder implements AttributeHolder {

        private final Attribute[] attributeArray;

        private ArrayAttributeHolder(Attribute[] attributeArray) {
            this.attributeArray = attributeArray;
        }

        @Override
        public Attribute getAttributeByKey(AttributeKey key) {
            int length = attributeArray.length;
            for (int i = 0; i < length; i++) {
                Attribute attribute = attributeArray[i];
                if (attribute.getAttributeKey().equals(key)) {
                    return attribute;
                }
            }
            return null;
        }

        @Override
        public int getAttributeCount() {
            return attributeArray.length;
        }

        @Override
        public Attribute getAttributeByIndex(int i) {
            return attributeArray[i];
        }

    }

}
