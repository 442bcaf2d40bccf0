/*
 * Maps the nine OpenDocument kinds, coded 1 to 9, to their MIME type and file extension, and maps
 * an extension back to its code. It also offers one shared OdSource that writes nothing.
 * getMimeType, getExtension and getOdType throw IllegalArgumentException for an unknown code or
 * extension. isOdExtension turns that exception into false.
 */
package net.ixsavex.opendocument.io;

import java.io.IOException;
import java.io.OutputStream;


public final class OdUtils {

    /**
     * Codes run consecutively from 1 to 9; 0 and anything above 9 are rejected by every lookup.
     */
    public final static short OD_TEXT = 1;
    public final static short OD_SPREADSHEET = 2;
    public final static short OD_DATABASE = 3;
    public final static short OD_CHART = 4;
    public final static short OD_FORMULA = 5;
    public final static short OD_DRAWING = 6;
    public final static short OD_IMAGE = 7;
    public final static short OD_MASTER = 8;
    public final static short OD_PRESENTATION = 9;
    /**
     * One shared instance is enough because EmptyOdSource holds no state.
     */
    public final static OdSource EMPTY_ODSOURCE = new EmptyOdSource();


    private OdUtils() {
    }

    /**
     * Example: OD_DRAWING (6) yields the "graphics" MIME subtype, while its extension is "odg".
     */
    public static String getMimeType(short odType) {
        switch (odType) {
            case OD_TEXT:
                return "application/vnd.oasis.opendocument.text";
            case OD_SPREADSHEET:
                return "application/vnd.oasis.opendocument.spreadsheet";
            case OD_DATABASE:
                return "application/vnd.oasis.opendocument.database";
            case OD_CHART:
                return "application/vnd.oasis.opendocument.chart";
            case OD_FORMULA:
                return "application/vnd.oasis.opendocument.formula";
            case OD_DRAWING:
                return "application/vnd.oasis.opendocument.graphics";
            case OD_IMAGE:
                return "application/vnd.oasis.opendocument.image";
            case OD_MASTER:
                return "application/vnd.oasis.opendocument.text-master";
            case OD_PRESENTATION:
                return "application/vnd.oasis.opendocument.presentation";
            default:
                throw new IllegalArgumentException("unknown odType = " + odType);
        }
    }

    /**
     * The inverse of getOdType, so getOdType(getExtension(t)) returns t for each code from 1 to 9.
     */
    public static String getExtension(short odType) {
        switch (odType) {
            case OD_TEXT:
                return "odt";
            case OD_SPREADSHEET:
                return "ods";
            case OD_DATABASE:
                return "odb";
            case OD_CHART:
                return "odc";
            case OD_FORMULA:
                return "odf";
            case OD_DRAWING:
                return "odg";
            case OD_IMAGE:
                return "odi";
            case OD_MASTER:
                return "odm";
            case OD_PRESENTATION:
                return "odp";
            default:
                throw new IllegalArgumentException("unknown odType = " + odType);
        }
    }

    /**
     * Reuses getOdType so both accept exactly the same extensions; a null extension makes equals
     * throw NullPointerException, which is not caught here.
     */
    public static boolean isOdExtension(String extension) {
        try {
            getOdType(extension);
            return true;
        } catch (IllegalArgumentException iae) {
            return false;
        }
    }

    /**
     * Comparisons are case-sensitive: "odt" is accepted, "ODT" throws.
     */
    public static short getOdType(String extension) {
        if (extension.equals("odt")) {
            return OD_TEXT;
        } else if (extension.equals("ods")) {
            return OD_SPREADSHEET;
        } else if (extension.equals("odb")) {
            return OD_DATABASE;
        } else if (extension.equals("odc")) {
            return OD_CHART;
        } else if (extension.equals("odf")) {
            return OD_FORMULA;
        } else if (extension.equals("odg")) {
            return OD_DRAWING;
        } else if (extension.equals("odi")) {
            return OD_IMAGE;
        } else if (extension.equals("odm")) {
            return OD_MASTER;
        } else if (extension.equals("odp")) {
            return OD_PRESENTATION;
        } else {
            throw new IllegalArgumentException("wrong extension = " + extension);
        }
    }

    /**
     * writeStream writes no bytes and neither flushes nor closes the stream.
     */
    private static class EmptyOdSource implements OdSource {

        @Override
        public void writeStream(OutputStream outputStream) throws IOException {

        }

    }

}
