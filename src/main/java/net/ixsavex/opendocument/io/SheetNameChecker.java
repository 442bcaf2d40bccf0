package net.ixsavex.opendocument.io;

/**
 * Handed to a SheetsWriter to check the names of the sheets that it writes; the caller provides
 * it.
 */
public interface SheetNameChecker {

}
