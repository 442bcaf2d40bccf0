/*
 * Checks an OpenDocument packaging pipeline from outside. A builder takes styles, content
 * automatic styles, a content XSL and an optional picture-provider builder, and yields a
 * transformer that runs the XSL over a source and writes a zip. readZip reads that zip back so the
 * tests can check entry order, the mimetype, the manifest and the content. Other tests check that
 * an uncompilable stylesheet reaches the error handler, the OdUtils type, extension and MIME
 * mapping, and cell keys and table definitions. TestPictureProviderBuilder records each href it is
 * asked about, renumbers it, and then serves those pictures by index.
 */
package net.ixsavex.opendocument;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.transform.stream.StreamSource;

import net.ixsavex.opendocument.io.ByteArrayOdSource;
import net.ixsavex.opendocument.io.OdSource;
import net.ixsavex.opendocument.io.OdUtils;
import net.ixsavex.opendocument.io.PictureProvider;
import net.ixsavex.opendocument.io.odtable.OdCellKey;
import net.ixsavex.opendocument.io.odtable.OdColumnDef;
import net.ixsavex.opendocument.io.odtable.OdTableDef;
import net.ixsavex.opendocument.io.odtable.OdTableDefBuilder;
import net.ixsavex.opendocument.transform.ODStreamTransformer;
import net.ixsavex.opendocument.transform.ODStreamTransformerBuilder;
import net.ixsavex.opendocument.transform.PictureProviderBuilder;
import net.ixsavex.util.io.StreamTransformer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OpenDocumentTest {

    /**
     * The tests expect these bytes back unchanged as styles.xml. The XSL also reads this document
     * through document('styles.xml'), and counting its single root element gives the expected
     * text:p value of 1.
     */
    private final static String STYLES = "<office:document-styles xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\" office:version=\"1.2\"/>";
    /**
     * The XSL copies this in through document('_content_automaticstyles.xml'), so the tests expect
     * its <s name="P1"/> inside content.xml.
     */
    private final static String AUTOMATIC_STYLES = "<office:automatic-styles xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\"><s name=\"P1\"/></office:automatic-styles>";
    /**
     * For each img element this writes a draw:frame whose href is the src as handed over. With a
     * picture-provider builder set, the expected hrefs are the rewritten Pictures/N names; without
     * one they stay the source paths.
     */
    private final static String CONTENT_XSL = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\""
            + " xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\" xmlns:text=\"urn:oasis:names:tc:opendocument:xmlns:text:1.0\""
            + " xmlns:draw=\"urn:oasis:names:tc:opendocument:xmlns:drawing:1.0\" xmlns:xlink=\"http://www.w3.org/1999/xlink\">"
            + "<xsl:param name=\"title\"/>"
            + "<xsl:template match=\"/\"><office:document-content office:version=\"1.2\">"
            + "<xsl:copy-of select=\"document('_content_automaticstyles.xml')/*\"/>"
            + "<office:body><office:text><text:h><xsl:value-of select=\"$title\"/></text:h>"
            + "<xsl:for-each select=\"//img\"><draw:frame><draw:image xlink:href=\"{@src}\"/></draw:frame></xsl:for-each>"
            + "<text:p><xsl:value-of select=\"count(document('styles.xml')/*)\"/></text:p>"
            + "</office:text></office:body></office:document-content></xsl:template></xsl:stylesheet>";
    /**
     * There are two img elements, one with a single-quoted attribute; XPath sees both alike. In
     * document order they become Pictures/1.png and Pictures/2.jpg.
     */
    private final static String SOURCE = "<doc><img src=\"a/photo.png\"/><img src='b/logo.jpg'/></doc>";

    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards; the styles-file test
     * writes its file there.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void builderWritesPackageWithPicturesUnderRewrittenHrefs() throws Exception {
        // The extension "odt" selects the text MIME type, which shows up both in getMimeType and
        // in the mimetype entry.
        ODStreamTransformerBuilder builder = new ODStreamTransformerBuilder("odt");
        builder.setStyles(STYLES.getBytes(StandardCharsets.UTF_8));
        builder.setContentAutomaticStyles(new ByteArrayInputStream(AUTOMATIC_STYLES.getBytes(StandardCharsets.UTF_8)));
        builder.setPictureProviderBuilder(new TestPictureProviderBuilder());
        builder.setContentXsl(CONTENT_XSL);
        StreamTransformer transformer = builder.toStreamTransformer();
        assertEquals("application/vnd.oasis.opendocument.text", transformer.getMimeType());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The title parameter contains '&', which must come out escaped as &amp; in content.xml.
        transformer.transform(new StreamSource(new StringReader(SOURCE)), out, Collections.singletonMap("title", "Rapport & bilan"));
        Map<String, String> entries = readZip(out.toByteArray());
        // Expected entry order: mimetype first, then the manifest, content and styles, then
        // pictures in provider index order. readZip keeps the zip order, so this list compares
        // that order exactly.
        assertEquals(List.of("mimetype", "META-INF/manifest.xml", "content.xml", "styles.xml", "Pictures/1.png", "Pictures/2.jpg"), new ArrayList<String>(entries.keySet()));
        assertEquals("application/vnd.oasis.opendocument.text", entries.get("mimetype"));
        String manifest = entries.get("META-INF/manifest.xml");
        // The manifest's root entry carries the package version and MIME type, while each part
        // gets its own media type.
        assertTrue(manifest.contains("manifest:full-path=\"/\" manifest:version=\"1.2\" manifest:media-type=\"application/vnd.oasis.opendocument.text\""));
        assertTrue(manifest.contains("manifest:full-path=\"content.xml\" manifest:media-type=\"text/xml\""));
        // The .jpg picture is expected to be listed as image/jpeg.
        assertTrue(manifest.contains("manifest:full-path=\"Pictures/2.jpg\" manifest:media-type=\"image/jpeg\""));
        String content = entries.get("content.xml");
        assertTrue(content.contains("Rapport &amp; bilan"));
        assertTrue(content.contains("<s name=\"P1\"/>"));
        assertTrue(content.contains("xlink:href=\"Pictures/1.png\""));
        assertTrue(content.contains("xlink:href=\"Pictures/2.jpg\""));
        // This is the count of styles.xml root elements computed by the XSL, which proves
        // styles.xml is reachable from the stylesheet.
        assertTrue(content.contains("<text:p>1</text:p>"));
        assertEquals(STYLES, entries.get("styles.xml"));
        // Picture index 0 returns the bytes "picture of a/photo.png" from getPictureEntrySource,
        // and these are stored under its rewritten href.
        assertEquals("picture of a/photo.png", entries.get("Pictures/1.png"));
        // A second toStreamTransformer call on the same builder, with a new title, must produce
        // fresh content. Only the heading of this second run is checked.
        out = new ByteArrayOutputStream();
        builder.toStreamTransformer().transform(new StreamSource(new StringReader(SOURCE)), out, Collections.singletonMap("title", "Second"));
        assertTrue(readZip(out.toByteArray()).get("content.xml").contains("<text:h>Second</text:h>"));
    }

    @Test
    public void transformerTakesStylesFromFile() throws Exception {
        // Styles are given here as a file rather than bytes. No picture-provider builder is set,
        // so no Pictures entries are expected.
        File stylesFile = folder.newFile("styles.xml");
        Files.write(stylesFile.toPath(), STYLES.getBytes(StandardCharsets.UTF_8));
        // "ods" gives the spreadsheet MIME type even though the XSL writes text elements; the
        // package type comes only from the extension.
        ODStreamTransformer.Builder builder = new ODStreamTransformer.Builder("ods");
        builder.setStyles(stylesFile);
        builder.setContentAutomaticStyles(AUTOMATIC_STYLES.getBytes(StandardCharsets.UTF_8));
        builder.setContentXsl(CONTENT_XSL.getBytes(StandardCharsets.UTF_8));
        ODStreamTransformer transformer = builder.toODStreamTransformer();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        transformer.transform(new StreamSource(new StringReader(SOURCE)), out, Collections.singletonMap("title", "Ventes"));
        Map<String, String> entries = readZip(out.toByteArray());
        assertEquals(List.of("mimetype", "META-INF/manifest.xml", "content.xml", "styles.xml"), new ArrayList<String>(entries.keySet()));
        assertEquals("application/vnd.oasis.opendocument.spreadsheet", entries.get("mimetype"));
        assertEquals(STYLES, entries.get("styles.xml"));
        String content = entries.get("content.xml");
        assertTrue(content.contains("<text:h>Ventes</text:h>"));
        assertTrue(content.contains("<text:p>1</text:p>"));
        // Without a picture-provider builder the href keeps the source path unchanged.
        assertTrue(content.contains("xlink:href=\"a/photo.png\""));
    }

    @Test
    public void xslThatDoesNotCompileReachesErrorHandler() {
        // The select "((" is not a valid XPath expression, so this stylesheet cannot compile.
        String wrongXsl = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"><xsl:template match=\"/\"><xsl:value-of select=\"((\"/></xsl:template></xsl:stylesheet>";
        List<String> errors = new ArrayList<String>();
        ODStreamTransformerBuilder builder = new ODStreamTransformerBuilder("odt");
        // The content URI is the first word of each reported error, which tells the two builders
        // apart in the assertions.
        builder.setContentURI("content.xsl");
        builder.setStreamTransformerErrorHandler((uri, message) -> errors.add(uri + " " + message));
        builder.setContentXsl(wrongXsl);
        // By the time toStreamTransformer returns, the error for content.xsl has been reported.
        builder.toStreamTransformer();
        // toODStreamTransformer is never called on this builder, yet a second error is expected,
        // so the report comes from setContentXsl itself. The handler therefore has to be set
        // before the XSL.
        ODStreamTransformer.Builder transformerBuilder = new ODStreamTransformer.Builder("odt");
        transformerBuilder.setContentURI("other.xsl");
        transformerBuilder.setStreamTransformerErrorHandler((uri, message) -> errors.add(uri + " " + message));
        transformerBuilder.setContentXsl(wrongXsl);
        assertEquals(2, errors.size());
        // Expected message shape: "<uri> XSL error :: <detail>". The next assertions require a
        // non-empty detail after the separator.
        assertTrue(errors.get(0).startsWith("content.xsl XSL error :: "));
        assertTrue(errors.get(1).startsWith("other.xsl XSL error :: "));
        assertTrue(errors.get(1).length() > "other.xsl XSL error :: ".length());
    }

    @Test
    public void odUtilsMapsTheNineTypesBothWays() {
        // For each type code from 1 to 9, extension to type must invert type to extension. Each
        // MIME type shares the OASIS prefix.
        for (short odType = 1; odType <= 9; odType++) {
            assertEquals(odType, OdUtils.getOdType(OdUtils.getExtension(odType)));
            assertTrue(OdUtils.getMimeType(odType).startsWith("application/vnd.oasis.opendocument."));
        }
        assertEquals("application/vnd.oasis.opendocument.graphics", OdUtils.getMimeType(OdUtils.getOdType("odg")));
        // Extension matching is case-sensitive: "ODT" is not accepted.
        assertFalse(OdUtils.isOdExtension("ODT"));
    }

    @Test
    public void cellKeysAndColumnFamilies() {
        // The three-argument form with the date family must equal the date shortcut, and equal
        // keys must also give equal hash codes.
        assertEquals(OdCellKey.newInstance(OdColumnDef.DATE_STYLE_FAMILY, 7, "d"), OdCellKey.newDateInstance("d"));
        assertEquals(OdCellKey.newInstance(OdColumnDef.DATE_STYLE_FAMILY, 7, "d").hashCode(), OdCellKey.newDateInstance("d").hashCode());
        // Keys differ when only the currency integer differs (1 against 2), and also when only the
        // family differs.
        assertNotEquals(OdCellKey.newCurrencyInstance(1, "c"), OdCellKey.newCurrencyInstance(2, "c"));
        assertNotEquals(OdCellKey.newStandardInstance("s"), OdCellKey.newDateInstance("s"));
        // A null name is allowed. It differs from "s", and the two-argument newInstance with the
        // standard family equals newStandardInstance(null).
        assertNotEquals(OdCellKey.newStandardInstance(null), OdCellKey.newStandardInstance("s"));
        assertEquals(OdCellKey.newStandardInstance(null), OdCellKey.newInstance(OdColumnDef.STANDARD_STYLE_FAMILY, null));
        OdTableDefBuilder builder = new OdTableDefBuilder();
        // The count of 2 after adding the currency column shows that this call added one column
        // here, at index 0.
        builder.addDefaultColumns("a");
        builder.addCurrencyColumn(978, "b");
        // The table def is a snapshot: the date column added afterwards leaves its count at 2,
        // while a later toOdTableDef call includes it at index 2.
        OdTableDef odTableDef = builder.toOdTableDef();
        builder.addISODateColumn("c");
        assertEquals(2, odTableDef.getOdColumnDefCount());
        assertEquals(OdColumnDef.CURRENCY_STYLE_FAMILY, odTableDef.getOdColumnDef(1).getColumnStyleFamily());
        assertEquals(978, odTableDef.getOdColumnDef(1).getCurrencyInteger());
        assertEquals(OdColumnDef.DATE_STYLE_FAMILY, builder.toOdTableDef().getOdColumnDef(2).getColumnStyleFamily());
    }

    /**
     * Reads the zip back in entry order, checking that mimetype is stored uncompressed.
     */
    private static Map<String, String> readZip(byte[] zipBytes) throws IOException {
        // A LinkedHashMap keeps zip entry order, so the key list can be compared in order.
        Map<String, String> entries = new LinkedHashMap<String, String>();
        try (ZipInputStream zipInputStream = new ZipInputStream(new ByteArrayInputStream(zipBytes))) {
            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                if (zipEntry.getName().equals("mimetype")) {
                    assertEquals(ZipEntry.STORED, zipEntry.getMethod());
                }
                // Every entry is decoded as UTF-8 text, pictures included; that works here only
                // because the picture bytes are text.
                entries.put(zipEntry.getName(), new String(zipInputStream.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return entries;
    }


    /**
     * Hrefs are rewritten as the transform asks about them, and the provider built later reads the
     * same lists.
     */
    private static class TestPictureProviderBuilder extends PictureProviderBuilder {

        /**
         * pathList and hrefList run in parallel: index i holds the original href and its rewritten
         * form.
         */
        private final List<String> pathList = new ArrayList<String>();
        private final List<String> hrefList = new ArrayList<String>();

        @Override
        public String checkHref(String href) {
            pathList.add(href);
            // Example: "a/photo.png" arrives first, so the size is 1 and the suffix from the last
            // '.' is ".png", giving "Pictures/1.png". "b/logo.jpg" then gives "Pictures/2.jpg".
            String newHref = "Pictures/" + pathList.size() + href.substring(href.lastIndexOf('.'));
            hrefList.add(newHref);
            return newHref;
        }

        @Override
        public PictureProvider toPictureProvider() {
            // The provider reads the builder's live lists, so its count and hrefs reflect every
            // checkHref call made so far.
            return new PictureProvider() {

                @Override
                public int getPictureCount() {
                    return hrefList.size();
                }

                @Override
                public String getPictureHref(int pictureIndex) {
                    return hrefList.get(pictureIndex);
                }

                @Override
                public OdSource getPictureEntrySource(int pictureIndex) {
                    return new ByteArrayOdSource(("picture of " + pathList.get(pictureIndex)).getBytes(StandardCharsets.UTF_8));
                }

            };
        }

    }

}
