/*
 * Immutable key made of a style family, a currency number and an optional style name. Its equals
 * and hashCode let it serve as a map or set key. The factories keep one rule: currencyInteger
 * stays 0 for every family except the currency family. The two-argument newInstance rejects that
 * family, and the three-argument one zeroes the number for any other family.
 */
package net.ixsavex.opendocument.io.odtable;

/**
 * Classe immuable qui sert à repérer les cellules ODS pour créer
 * les noms de style. Ce sont  ces styles qui contiennent les infos
 * de type et de format des cellules.
 * Par ailleurs StyleName peut être null
 */

public final class OdCellKey {

    private final short styleFamily;
    private final int currencyInteger;
    /**
     * May be null; equals treats two null names as equal.
     */
    private final String styleName;

    private OdCellKey(short styleFamily, int currencyInteger, String styleName) {
        this.styleFamily = styleFamily;
        this.currencyInteger = currencyInteger;
        this.styleName = styleName;
    }

    public short getStyleFamliy() {
        return styleFamily;
    }

    public int getCurrencyInteger() {
        return currencyInteger;
    }

    public String getStyleName() {
        return styleName;
    }

    @Override
    public int hashCode() {
        // A present style name replaces the family-plus-currency sum with its own hash; equal keys
        // have equal names, so they still share a hash. Example: family 2, currency 5, no name
        // gives 7.
        int code = styleFamily + currencyInteger;
        if (styleName != null) {
            code = styleName.hashCode();
        }
        return code;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        // Exact class comparison, so only another OdCellKey can be equal.
        if (other.getClass() != this.getClass()) {
            return false;
        }
        OdCellKey odCellKey = (OdCellKey) other;
        if (odCellKey.styleFamily != styleFamily) {
            return false;
        }
        if (odCellKey.currencyInteger != currencyInteger) {
            return false;
        }
        // Both names null means equal, since family and currency already matched; exactly one null
        // means not equal.
        if (odCellKey.styleName == null) {
            if (styleName == null) {
                return true;
            } else {
                return false;
            }
        }
        if (styleName == null) {
            return false;
        }
        return odCellKey.styleName.equals(styleName);
    }

    /**
     * Ne pas utiliser si styleFamily est égal OdColumnDef.CURRENCY_STYLE_FAMILY
     * Dans ce cas, il faut utiliser newInstance(short, int, String)
     */
    public static OdCellKey newInstance(short styleFamily, String styleName) {
        // The currency family needs a currency number, which this factory has no parameter for.
        if (styleFamily == OdColumnDef.CURRENCY_STYLE_FAMILY) {
            throw new IllegalArgumentException("Not use with styleFamily = OdColumnDef.CURRENCY_STYLE_FAMILY");
        }
        return new OdCellKey(styleFamily, 0, styleName);
    }

    public static OdCellKey newInstance(short styleFamily, int currencyInteger, String styleName) {
        if (styleFamily != OdColumnDef.CURRENCY_STYLE_FAMILY) {
            // Example: newInstance(DATE_STYLE_FAMILY, 3, "x") stores 0, so it equals
            // newDateInstance("x").
            currencyInteger = 0;
        }
        return new OdCellKey(styleFamily, currencyInteger, styleName);
    }

    public static OdCellKey newStandardInstance(String styleName) {
        return new OdCellKey(OdColumnDef.STANDARD_STYLE_FAMILY, 0, styleName);
    }

    public static OdCellKey newDateInstance(String styleName) {
        return new OdCellKey(OdColumnDef.DATE_STYLE_FAMILY, 0, styleName);
    }

    /**
     * Passes currencyInteger through unchecked, including 0.
     */
    public static OdCellKey newCurrencyInstance(int currencyInteger, String styleName) {
        return new OdCellKey(OdColumnDef.CURRENCY_STYLE_FAMILY, currencyInteger, styleName);
    }

}
