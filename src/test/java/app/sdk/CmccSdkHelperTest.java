/*
 * Exercises CmccSdkHelper's static encrypt and decrypt pair, its file log and its view-holder
 * factory. configure must run before appendLog so the log knows its folder, file name and line
 * prefix.
 */
package app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import testing.AppTestCase;

public class CmccSdkHelperTest extends AppTestCase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void encryptedTextComesBackOnlyWithItsKey() {
        String secret = CmccSdkHelper.encrypt("key-1", "13800138000");
        // Encrypting the same text twice gives different output. Decrypting with the wrong key, or
        // decrypting an unrelated hex string, returns null instead of throwing.
        assertNotEquals(secret, CmccSdkHelper.encrypt("key-1", "13800138000"));
        assertEquals("13800138000", CmccSdkHelper.decrypt("key-1", secret));
        assertNull(CmccSdkHelper.decrypt("key-2", secret));
        assertNull(CmccSdkHelper.decrypt("key-1", "00ff"));
    }

    @Test
    public void theFileLogWritesPrefixedLinesAndStartsOverPast50Kb() throws Exception {
        CmccSdkHelper.configure(folder.getRoot().getPath(), "sdk.log", "P");
        CmccSdkHelper.appendLog("x");
        File log = new File(folder.getRoot(), "sdk.log");
        // Each entry is written as the prefix, a comma, a space, the text and a newline.
        assertEquals("P, x\n", new String(Files.readAllBytes(log.toPath())));
        StringBuilder big = new StringBuilder();
        // 51200 characters is 50 KB. After this write the file must begin with the prefix followed
        // by the long text, so the earlier line was dropped once the limit was passed.
        for (int i = 0; i < 51200; i++) {
            big.append('a');
        }
        CmccSdkHelper.appendLog(big.toString());
        assertTrue(new String(Files.readAllBytes(log.toPath())).startsWith("P, aaa"));
    }

    @Test
    public void theGuideBannerGetsAGuidePageHolder() {
        // The holder comes back as a ScannerViewHolder whose type is 1.
        assertEquals(1, ((talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerViewHolder) new CmccSdkHelper().createViewHolder()).type);
    }
}
