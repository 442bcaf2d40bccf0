/*
 * Collects the entries into two parallel lists, with path and source at the same index and null
 * sources skipped, so the manifest and the written entries come from the same lists. The zip is
 * then written in a fixed order: the stored mimetype, the manifest built from the path list, then
 * content, styles and the pictures by index. The lists must be complete before writing starts,
 * because the manifest is written before the entries it names.
 */
package net.ixsavex.opendocument.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.ixsavex.util.xml.AppendableXMLWriter;

/**
 * Writes an OdZip as an OpenDocument package: mimetype first and stored uncompressed, then
 * META-INF/manifest.xml listing every entry, content.xml, styles.xml and the pictures. An entry
 * whose source is null is left out. The output stream is finished but not closed.
 */
public final class OdZipEngine {

    /**
     * Written as the xmlns:manifest attribute of the root element; ODF_VERSION goes on the root
     * and on the "/" entry.
     */
    private final static String MANIFEST_NAMESPACE = "urn:oasis:names:tc:opendocument:xmlns:manifest:1.0";
    private final static String ODF_VERSION = "1.2";

    private OdZipEngine() {
    }

    public static void run(OutputStream outputStream, OdZip odZip) throws IOException {
        String mimeType = OdUtils.getMimeType(odZip.getOdType());
        List<String> pathList = new ArrayList<String>();
        List<OdSource> sourceList = new ArrayList<OdSource>();
        addEntry(pathList, sourceList, "content.xml", odZip.getContentOdSource());
        addEntry(pathList, sourceList, "styles.xml", odZip.getStylesOdSource());
        PictureProvider pictureProvider = odZip.getPictureProvider();
        // A null provider means no pictures. The hrefs it gives are used unchanged both as zip
        // entry names and as manifest paths.
        if (pictureProvider != null) {
            int pictureCount = pictureProvider.getPictureCount();
            for (int i = 0; i < pictureCount; i++) {
                addEntry(pathList, sourceList, pictureProvider.getPictureHref(i), pictureProvider.getPictureEntrySource(i));
            }
        }
        // Only finish is called at the end. It completes the zip but leaves outputStream open for
        // the caller.
        ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream);
        // The mimetype entry has to come first in an OpenDocument package, ahead of the manifest.
        writeMimeType(zipOutputStream, mimeType);
        zipOutputStream.putNextEntry(new ZipEntry("META-INF/manifest.xml"));
        writeManifest(zipOutputStream, mimeType, pathList);
        zipOutputStream.closeEntry();
        int entryCount = pathList.size();
        for (int i = 0; i < entryCount; i++) {
            zipOutputStream.putNextEntry(new ZipEntry(pathList.get(i)));
            // The source writes straight into the zip stream. A source that closed the stream
            // would make the next putNextEntry fail.
            sourceList.get(i).writeStream(zipOutputStream);
            zipOutputStream.closeEntry();
        }
        zipOutputStream.finish();
    }

    private static void addEntry(List<String> pathList, List<OdSource> sourceList, String path, OdSource odSource) {
        if (odSource != null) {
            pathList.add(path);
            sourceList.add(odSource);
        }
    }

    private static void writeMimeType(ZipOutputStream zipOutputStream, String mimeType) throws IOException {
        // A STORED entry needs its CRC and both sizes set before putNextEntry; without them
        // ZipOutputStream throws a ZipException.
        byte[] byteArray = mimeType.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(byteArray);
        ZipEntry zipEntry = new ZipEntry("mimetype");
        zipEntry.setMethod(ZipEntry.STORED);
        zipEntry.setSize(byteArray.length);
        zipEntry.setCompressedSize(byteArray.length);
        zipEntry.setCrc(crc.getValue());
        zipOutputStream.putNextEntry(zipEntry);
        zipOutputStream.write(byteArray);
        zipOutputStream.closeEntry();
    }

    private static void writeManifest(OutputStream outputStream, String mimeType, List<String> pathList) throws IOException {
        // This writer is never closed, because closing it would close the zip stream and stop the
        // entries that follow.
        Writer writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        AppendableXMLWriter xmlWriter = new AppendableXMLWriter(writer);
        xmlWriter.startOpenTag("manifest:manifest");
        xmlWriter.addAttribute("xmlns:manifest", MANIFEST_NAMESPACE);
        xmlWriter.addAttribute("manifest:version", ODF_VERSION);
        xmlWriter.endOpenTag();
        // The "/" entry describes the package itself, with its media type and version.
        xmlWriter.startOpenTag("manifest:file-entry");
        xmlWriter.addAttribute("manifest:full-path", "/");
        xmlWriter.addAttribute("manifest:version", ODF_VERSION);
        xmlWriter.addAttribute("manifest:media-type", mimeType);
        xmlWriter.closeEmptyTag();
        for (String path : pathList) {
            xmlWriter.startOpenTag("manifest:file-entry");
            xmlWriter.addAttribute("manifest:full-path", path);
            xmlWriter.addAttribute("manifest:media-type", getMediaType(path));
            xmlWriter.closeEmptyTag();
        }
        xmlWriter.closeTag("manifest:manifest");
        // Pushes the buffered characters into the manifest entry before run calls closeEntry.
        writer.flush();
    }

    /**
     * XML entries are text/xml; a picture takes the image type of its extension, and any other
     * file the empty media type.
     */
    private static String getMediaType(String path) {
        // Lower-cased so that upper-case extensions match too; for example pictures/A.JPG gives
        // image/jpeg.
        String lowerPath = path.toLowerCase();
        if (lowerPath.endsWith(".xml")) {
            return "text/xml";
        } else if (lowerPath.endsWith(".png")) {
            return "image/png";
        } else if ((lowerPath.endsWith(".jpg")) || (lowerPath.endsWith(".jpeg"))) {
            return "image/jpeg";
        } else if (lowerPath.endsWith(".gif")) {
            return "image/gif";
        } else if (lowerPath.endsWith(".svg")) {
            return "image/svg+xml";
        } else {
            // A path ending in .bmp, for example, lands here.
            return "";
        }
    }

}
