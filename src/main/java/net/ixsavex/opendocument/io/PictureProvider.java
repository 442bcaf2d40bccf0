/*
 * Gives indexed access to pictures: a count, then an href and a content source per index.
 */
package net.ixsavex.opendocument.io;

public interface PictureProvider {

    public int getPictureCount();

    public String getPictureHref(int pictureIndex);

    public OdSource getPictureEntrySource(int pictureIndex);

}
