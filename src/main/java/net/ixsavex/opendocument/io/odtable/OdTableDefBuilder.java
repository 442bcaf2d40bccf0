/*
 * Collects column definitions in the order they are added. Each definition has a style family, a
 * currency number that only currency columns set, and a category. toOdTableDef copies the current
 * list into a new array behind an OdTableDef. Columns added after that call do not change tables
 * already built, and each call yields a separate table.
 */
package net.ixsavex.opendocument.io.odtable;

import java.util.ArrayList;
import java.util.List;


public class OdTableDefBuilder {

    private final List<OdColumnDef> odColumnList = new ArrayList<OdColumnDef>();

    public OdTableDefBuilder() {
    }

    /**
     * Adds a single standard-family column with currency 0.
     */
    public void addDefaultColumns(String category) {
        odColumnList.add(new InternalOdColumnDef(OdColumnDef.STANDARD_STYLE_FAMILY, 0, category));
    }

    public void addISODateColumn(String category) {
        odColumnList.add(new InternalOdColumnDef(OdColumnDef.DATE_STYLE_FAMILY, 0, category));
    }

    /**
     * Keeps currencyInteger as given, without any range check.
     */
    public void addCurrencyColumn(int currencyInteger, String category) {
        odColumnList.add(new InternalOdColumnDef(OdColumnDef.CURRENCY_STYLE_FAMILY, currencyInteger, category));
    }


    public OdTableDef toOdTableDef() {
        // Copying into an array fixes the column count and order for this table.
        OdColumnDef[] odColumnArray = odColumnList.toArray(new OdColumnDef[odColumnList.size()]);
        return new InternalOdTableDef(odColumnArray);
    }


    private static class InternalOdTableDef implements OdTableDef {

        private final OdColumnDef[] odColumnArray;

        private InternalOdTableDef(OdColumnDef[] odColumnArray) {
            this.odColumnArray = odColumnArray;
        }

        @Override
        public int getOdColumnDefCount() {
            return odColumnArray.length;
        }

        @Override
        public OdColumnDef getOdColumnDef(int idx) {
            // An index outside 0 to getOdColumnDefCount() - 1 throws
            // ArrayIndexOutOfBoundsException.
            return odColumnArray[idx];
        }

    }


    /**
     * Plain holder returning the three values fixed at construction.
     */
    private static class InternalOdColumnDef implements OdColumnDef {

        private final short styleFamily;
        private final int currencyInteger;
        private final String category;

        private InternalOdColumnDef(short styleFamily, int currencyInteger, String category) {
            this.styleFamily = styleFamily;
            this.currencyInteger = currencyInteger;
            this.category = category;
        }

        @Override
        public short getColumnStyleFamily() {
            return styleFamily;
        }

        @Override
        public int getCurrencyInteger() {
            return currencyInteger;
        }

        @Override
        public String getCategory() {
            return category;
        }

    }

}
