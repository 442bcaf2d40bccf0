/*
 * Supplies two fixed-size AttributeHolder implementations: one shared empty holder and a wrapper
 * around a single attribute. Both return null for an unmatched key and throw
 * IndexOutOfBoundsException for an index outside their count.
 */
package net.ixsavex.util.attr;

/**
 * Shared attribute holders.
 */
public final class AttributeUtils {

    /**
     * The holder keeps no state, so this single instance can be handed to any number of callers.
     */
    public final static AttributeHolder EMPTY_ATTRIBUTEHOLDER = new EmptyAttributeHolder();

    private AttributeUtils() {
    }

    public static AttributeHolder toSingletonAttributeHolder(Attribute attribute) {
        return new SingletonAttributeHolder(attribute);
    }


    private static class EmptyAttributeHolder implements AttributeHolder {

        @Override
        public Attribute getAttributeByKey(AttributeKey key) {
            return null;
        }

        @Override
        public int getAttributeCount() {
            return 0;
        }

        @Override
        public Attribute getAttributeByIndex(int i) {
            throw new IndexOutOfBoundsException();
        }

    }


    private static class SingletonAttributeHolder implements AttributeHolder {

        private final Attribute attribute;

        private SingletonAttributeHolder(Attribute attribute) {
            this.attribute = attribute;
        }

        @Override
        public Attribute getAttributeByKey(AttributeKey key) {
            // Matches through AttributeKey.equals, so a separately built key with the same two
            // parts finds the attribute; a null key gives null.
            if (attribute.getAttributeKey().equals(key)) {
                return attribute;
            }
            return null;
        }

        @Override
        public int getAttributeCount() {
            return 1;
        }

        @Override
        public Attribute getAttributeByIndex(int i) {
            // The count is 1, so 0 is the only valid index.
            if (i != 0) {
                throw new IndexOutOfBoundsException();
            }
            return attribute;
        }

    }

}
