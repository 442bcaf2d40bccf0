package net.ixsavex.opendocument.io.odtable;

/**
 * Définition d'une colonne d'une feuille, avec une famille de style
 * pour les cellules qui vont appartenir à cette colonne.
 *
 */
public interface OdColumnDef {

    /**
     * Family codes stored in OdCellKey and column definitions. Only CURRENCY_STYLE_FAMILY uses a
     * currency integer.
     */
    public final static short STANDARD_STYLE_FAMILY = 0;
    public final static short DATE_STYLE_FAMILY = 1;
    public final static short CURRENCY_STYLE_FAMILY = 2;

    /**
     * Entre STANDARD_STYLE_FAMILY, DATE_STYLE_FAMILY ou CURRENCY_STYLE_FAMILY
     *
     */
    public short getColumnStyleFamily();

    /**
     * Pertinent uniquement si la famille de style est CURRENCY_STYLE_FAMILY.
     *
     */
    public int getCurrencyInteger();


    public String getCategory();

}
