/*
 * Abstract hook: checkHref gives a replacement href or null; toPictureProvider supplies pictures
 * for the zip.
 */
package net.ixsavex.opendocument.transform;

import net.ixsavex.opendocument.io.PictureProvider;

public abstract class PictureProviderBuilder {

    public abstract String checkHref(String href);

    public abstract PictureProvider toPictureProvider();

}
