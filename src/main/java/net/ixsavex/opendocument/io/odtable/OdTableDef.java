package net.ixsavex.opendocument.io.odtable;

/**
 * Définit les familles de style pour toutes les colonnes de
 * la feuille.
 *
 */
public interface OdTableDef {

    /**
     * Columns are addressed by index from 0 to getOdColumnDefCount() - 1.
     */
    public int getOdColumnDefCount();

    public OdColumnDef getOdColumnDef(int idx);

}
