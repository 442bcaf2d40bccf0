/*
 * Writes sheets into an XML writer, using the given checker for sheet names and the given provider
 * for cell styles.
 */
package net.ixsavex.opendocument.io;

import java.io.IOException;

import net.ixsavex.opendocument.io.odtable.CellStyleProvider;
import net.ixsavex.util.xml.XMLWriter;


public interface SheetsWriter {


    public void writeSheets(XMLWriter xmlWriter, SheetNameChecker sheetNameChecker, CellStyleProvider cellStyleProvider)  throws IOException ;

}
