/*
 * Supplies style names: per sheet for a cell's type and value, for currency formats, and new
 * column styles.
 */
package net.ixsavex.opendocument.io.odtable;

public interface CellStyleProvider {

    public String getCellStyleName(String sheetName, int sheetsIndex, short cellType, String shortValue);

    public String getCurrencyStyleName(String sheetName, int sheetsIndex, String currency, int decimalDigits);

    public String createColumnStyleName();

}
