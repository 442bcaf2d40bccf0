/*
 * Holds what goes into one OpenDocument package. The document kind is fixed at creation through
 * newInstance. The content source, styles source and picture provider are set afterwards with
 * setters that each return this instance, so calls can be chained. Any part left unset reads back
 * as null.
 */
package net.ixsavex.opendocument.io;


public final class OdZip {

    /**
     * Not checked against the OdUtils codes here.
     */
    private final short odType;
    private OdSource contentOdSource;
    private OdSource stylesOdSource;
    private PictureProvider pictureProvider;

    private OdZip(short odType) {
        this.odType = odType;
    }

    public short getOdType() {
        return odType;
    }

    public OdSource getContentOdSource() {
        return contentOdSource;
    }

    public OdZip setContentOdSource(OdSource contentOdSource) {
        this.contentOdSource = contentOdSource;
        return this;
    }

    public OdSource getStylesOdSource() {
        return stylesOdSource;
    }

    public OdZip setStylesOdSource(OdSource stylesOdSource) {
        this.stylesOdSource = stylesOdSource;
        return this;
    }

    public PictureProvider getPictureProvider() {
        return pictureProvider;
    }

    public OdZip setPictureProvider(PictureProvider pictureProvider) {
        this.pictureProvider = pictureProvider;
        return this;
    }


    public static OdZip newInstance(short odType) {
        return new OdZip(odType);
    }

}
