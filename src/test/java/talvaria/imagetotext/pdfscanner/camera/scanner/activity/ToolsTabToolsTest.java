/*
 * Runs each picture tool of the tools tab from the tap on its title to its result. tap() opens the
 * tools tab in MainActivity and clicks a tool by title, returning the screen it starts.
 * photographAndCrop() checks the camera mode the tool set, takes one shot from the shadow camera
 * and crops the whole picture. convert() presses ji on the conversion screen. document() and
 * firstPage() find the current document through open_list_path. The signature tests share
 * assertInkAtTheFoot, and the DPI and compression tools get their photos through results fed in
 * with receiveResult.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;

import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;

import callbacks.AppsV2ItemClickListener;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import testing.Pictures;
import testing.ShadowPictureCamera;
import testing.AppTestCase;
import util.FileUtils;
import util.PermissionHolder;

/** Each tool of the tools tab's picture tools, from the tap on it to its result. */
@Config(shadows = ShadowPictureCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTabToolsTest extends AppTestCase {

    @Before
    public void device() {
        // Camera and storage permissions and a back camera are set up for every test, since most
        // tools start with the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, PermissionHolder.storagePermission);
        ShadowPictureCamera.addBackCamera();
    }

    /** Taps the tool on the tools tab; the screen it starts. */
    static Intent tap(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is found by the index of AppsV2Activity in main.tabs, not by a fixed number.
        main.showTab(java.util.Arrays.asList(main.tabs).indexOf(AppsV2Activity.class));
        AppsV2Activity apps = (AppsV2Activity) main.getLocalActivityManager().getCurrentActivity();
        // AppsV2ActivityTest.position turns the title into the adapter position the click needs.
        new AppsV2ItemClickListener(apps).onItemClick(apps.adapter, null, AppsV2ActivityTest.position(apps, title));
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The camera mode the tool opened: the page is photographed, taken as the document and
     * cropped whole; the screen the crop step goes to.
     */
    static Intent photographAndCrop(Intent camera, int type, Bitmap picture) throws Exception {
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // Each tool stores its own camera_format type; the translation tool must set 21, for
        // example.
        assertEquals(type, ((JSONObject) MainActivity.getSharedData(RuntimeEnvironment.getApplication()).get("camera_format")).getInt("type"));
        ShadowPictureCamera.picture = Pictures.jpeg(picture);
        CameraActivity screen = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        CameraActivityTest.surfaceAppears(screen);
        screen.findViewById(R.id.btn_take).performClick();
        // The test waits for loading to end and for one selected path, so the shot is saved before
        // next is pressed.
        waitFor(() -> !screen.loading && screen.selectedPaths.size() == 1);
        screen.findViewById(cn.smssdk.gui.R.id.btn_next).performClick();
        ImageClipActivity clip = ImageClipActivityTest.clipScreen(shadowOf(screen).getNextStartedActivity());
        // The crop is widened to the full picture, so the whole page is kept whatever the corner
        // detection found.
        clip.imageLayout.expandToFull();
        clip.findViewById(R.id.fh).performClick();
        waitFor(clip::isFinishing);
        return shadowOf(clip).getNextStartedActivity();
    }

    static String document() {
        return (String) MainActivity.getSharedData(RuntimeEnvironment.getApplication()).get("open_list_path");
    }

    static String firstPage() throws Exception {
        // The document's first "img" entry is a name; resolvePath turns it into the file path.
        return FileUtils.resolvePath(new JSONObject(FileUtils.readFileText(document())).getJSONArray("img").getString(0));
    }

    /** The page's conversion screen for this document type; its button pressed, the screen it opens. */
    static Intent convert(Intent next) throws Exception {
        assertEquals(ImageClipBlackActivity.class.getName(), next.getComponent().getClassName());
        // The screen is built by ImageClipBlackConversionsTest.start; the intent is used only to
        // check which screen was meant.
        ImageClipBlackActivity screen = ImageClipBlackConversionsTest.start();
        screen.findViewById(R.id.ji).performClick();
        waitFor(screen::isFinishing);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void photoTranslationKeepsTheTranslatedPage() throws Exception {
        Intent next = photographAndCrop(tap("拍照翻译"), 21, ImageClipBlackConversionsTest.page("GOOD MORNING"));
        assertEquals(ImageTransPreviewActivity.class.getName(), next.getComponent().getClassName());
        ImageTransPreviewActivity screen = Robolectric.buildActivity(ImageTransPreviewActivity.class, next).setup().get();
        waitFor(() -> !screen.translating && screen.translationResult != null);
        // The test's translation returns the text prefixed with the target code, here "[zh] GOOD
        // MORNING".
        assertEquals("[zh] GOOD MORNING", screen.translationResult);

        Bitmap kept = FileUtils.loadBitmap(0, firstPage() + "_edit");
        // The saved "_edit" page has the same width as the screen's alternate bitmap, so the
        // translated page was kept.
        assertEquals(screen.alternateBitmap.getWidth(), kept.getWidth());
        screen.onBackPressed();
        // Going back keeps the document on disk.
        assertTrue(new File(document()).exists());
    }

    @Test
    public void homeworkCheckMarksTheSums() throws Exception {
        Intent result = convert(photographAndCrop(tap("作业检查"), 13, ImageClipBlackConversionsTest.page("12 + 5 = 17", "9 - 3 = 5")));
        assertEquals(WorkCheckActivity.class.getName(), result.getComponent().getClassName());
        // Two sums on the page give two entries in the document's "check" array.
        assertEquals(2, new JSONObject(FileUtils.readFileText(document())).getJSONArray("check").length());
    }

    @Test
    public void watermarkRemovalKeepsTheCleanedPage() throws Exception {
        Intent result = convert(photographAndCrop(tap("去水印"), 12, ImageClipBlackConversionsTest.page("KEEP THIS TEXT")));
        assertEquals(WatermarkRemovalActivity.class.getName(), result.getComponent().getClassName());
        Bitmap kept = Robolectric.buildActivity(WatermarkRemovalActivity.class).setup().get().result;
        // ORing in 0xff1f1f1f gives white only when every channel has its top three bits set, so
        // each channel must be at least 0xE0 (224): the corner area is near white.
        assertEquals(Color.WHITE, kept.getPixel(40, kept.getHeight() - 40) | 0xff1f1f1f);
    }

    @Test
    public void handwritingRemovalKeepsThePrintOnceADay() throws Exception {
        Bitmap paper = ImageClipBlackConversionsTest.page("PRINTED 42");
        Paint ink = new Paint();
        ink.setColor(Color.BLUE);
        ink.setStrokeWidth(12);
        // A blue stroke 12 wide from (600,60) to (900,160) stands in for handwriting over the
        // print.
        new Canvas(paper).drawLine(600, 60, 900, 160, ink);
        Intent result = convert(photographAndCrop(tap("去手写"), 5, paper));
        assertEquals(WatermarkRemovalActivity.class.getName(), result.getComponent().getClassName());
        Bitmap kept = Robolectric.buildActivity(WatermarkRemovalActivity.class).setup().get().result;
        // The stroke's midpoint (750,110) in paper pixels is scaled to the result's size; for a
        // result half as wide, x becomes 375.
        int x = 750 * kept.getWidth() / paper.getWidth();
        int y = 110 * kept.getHeight() / paper.getHeight();
        // Pure blue ink would give blue minus red of 255; under 40 means the stroke has been
        // removed there.
        assertTrue(Integer.toHexString(kept.getPixel(x, y)), Color.blue(kept.getPixel(x, y)) - Color.red(kept.getPixel(x, y)) < 40);

        // The day's free use is spent: the second is refused with the VIP offer.
        ImageClipBlackActivity again = ImageClipBlackConversionsTest.start();
        again.findViewById(R.id.ji).performClick();
        // The second run is refused: the VIP dialog shows and processing never starts.
        assertTrue(again.dialogVipCheck.isShowing());
        assertFalse(again.processing);
    }

    @Test
    public void aDrawnSignatureIsPlacedOnThePage() throws Exception {
        Intent next = photographAndCrop(tap("签名"), 30, ImageClipBlackConversionsTest.page("AGREED"));
        assertEquals(SignActivity.class.getName(), next.getComponent().getClassName());
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, next).setup().get();
        sign.drawButton.performClick();
        // The pad is started for a result, so the request is kept to deliver the pad's answer
        // later.
        ShadowActivity.IntentForResult draw = shadowOf(sign).getNextStartedActivityForResult();
        assertEquals(MakeSignActivity.class.getName(), draw.intent.getComponent().getClassName());

        MakeSignActivity pad = Robolectric.buildActivity(MakeSignActivity.class, draw.intent).setup().get();
        MakeSignActivityTest.touch(pad.annotView, MotionEvent.ACTION_DOWN, 40, 50);
        MakeSignActivityTest.touch(pad.annotView, MotionEvent.ACTION_MOVE, 120, 90);
        MakeSignActivityTest.touch(pad.annotView, MotionEvent.ACTION_MOVE, 200, 60);
        MakeSignActivityTest.touch(pad.annotView, MotionEvent.ACTION_UP, 200, 60);
        pad.findViewById(R.id.f5).performClick();
        // The pad's result code and intent are handed to the signing screen by hand, as if the pad
        // had returned.
        shadowOf(sign).receiveResult(draw.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());

        sign.saveButton.performClick();
        assertEquals(ImageListActivity.class.getName(), shadowOf(sign).getNextStartedActivity().getComponent().getClassName());
        assertInkAtTheFoot();
    }

    @Test
    public void aPhotographedSignatureIsPlacedOnThePage() throws Exception {
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, photographAndCrop(tap("签名"), 30, ImageClipBlackConversionsTest.page("AGREED"))).setup().get();
        sign.cameraButton.performClick();
        // The controller is kept so the clip screen can be paused and resumed after the camera has
        // run.
        ActivityController<ImageClipSignActivity> controller = Robolectric.buildActivity(ImageClipSignActivity.class, shadowOf(sign).getNextStartedActivity()).setup();
        ImageClipSignActivity clip = controller.get();

        // The signature on paper, photographed: the camera writes it into the clip screen's file.
        Bitmap paper = Pictures.quad(500, 650, ImageClipActivityTest.QUAD);
        Paint ink = new Paint();
        ink.setColor(Color.BLACK);
        ink.setStrokeWidth(30);
        new Canvas(paper).drawLine(120, 300, 380, 340, ink);
        ShadowPictureCamera.picture = Pictures.jpeg(paper);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(clip).getNextStartedActivity()).setup().get();
        CameraActivityTest.surfaceAppears(camera);
        camera.findViewById(R.id.btn_take).performClick();
        waitFor(camera::isFinishing);
        // Pausing and resuming the clip screen makes it pick up the file the camera wrote, after
        // which its bitmap is set.
        controller.pause().resume();
        waitFor(() -> clip.bitmap != null);
        clip.findViewById(R.id.fh).performClick();
        waitFor(clip::isFinishing);

        sign.saveButton.performClick();
        assertInkAtTheFoot();
    }

    @Test
    public void aClosedAlbumLeavesNoSignatureModeBehind() throws Exception {
        // The document is prepared directly, so this test needs no camera.
        ImageClipBlackConversionsTest.document(30, "AGREED");
        ActivityController<SignActivity> signing = Robolectric.buildActivity(SignActivity.class).setup();
        signing.get().albumButton.performClick();
        ImageClipSignActivity clip = Robolectric.buildActivity(ImageClipSignActivity.class, shadowOf(signing.get()).getNextStartedActivity()).setup().get();
        // A cancelled album result finishes the clip screen.
        shadowOf(clip).receiveResult(shadowOf(clip).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(clip.isFinishing());

        // Resuming the signing screen shows that no sign_get_type is left in the shared data and
        // no signature is set.
        signing.pause().resume();
        assertFalse(MainActivity.getSharedData(clip).containsKey("sign_get_type"));
        assertEquals(null, signing.get().sign);
    }

    /** The signed page (its edited picture) has the signature's ink at its foot, on the right. */
    static void assertInkAtTheFoot() throws Exception {
        Bitmap signed = FileUtils.loadBitmap(0, firstPage() + "_edit");
        int dark = 0;
        // Every second pixel of the right half and bottom third is sampled; for a 1000 by 1500
        // page that is 250 by 250 samples.
        for (int x = signed.getWidth() / 2; x < signed.getWidth(); x += 2) {
            for (int y = signed.getHeight() * 2 / 3; y < signed.getHeight(); y += 2) {
                // A pixel counts as ink when its red channel is under 80.
                dark += Color.red(signed.getPixel(x, y)) < 80 ? 1 : 0;
            }
        }
        // More than 20 dark samples means the signature reached the bottom right of the page.
        assertTrue("signature ink at the foot of the page: " + dark, dark > 20);
    }

    @Test
    public void dpiToolResavesAPickedPhotoAt300Dpi() throws Exception {
        Intent next = tap("修改DPI");
        assertEquals(ImageDpiActivity.class.getName(), next.getComponent().getClassName());
        ImageDpiActivity screen = Robolectric.buildActivity(ImageDpiActivity.class, next).setup().get();
        // pickPhotos starts the picker; its result is fed back below with a file Uri to a 40 by 30
        // red JPEG.
        screen.pickPhotos();
        File photo = new File(Pictures.solid(new File(screen.getCacheDir(), "p.jpg").getPath(), 40, 30, Color.RED));
        Intent picker = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(1, screen.selectedPhotos.size());

        screen.findViewById(R.id.j6).performClick();
        // peek waits for the start without taking it, so the next line can still read the intent.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        ArrayList<String> saved = shadowOf(screen).getNextStartedActivity().getStringArrayListExtra("image_list");
        byte[] data = Files.readAllBytes(new File(saved.get(0)).toPath());
        // Bytes 14 and 15 are read as a big-endian number; 0x01 then 0x2C give 256 + 44 = 300.
        assertEquals(300, ((data[14] & 0xFF) << 8) | (data[15] & 0xFF));
    }

    @Test
    public void compressionShrinksTheLargePhotoAndSkipsTheSmallOne() throws Exception {
        Intent next = tap("图片压缩");
        assertEquals(PicCompressResultActivity.class.getName(), next.getComponent().getClassName());
        PicCompressResultActivity screen = Robolectric.buildActivity(PicCompressResultActivity.class, next).setup().get();
        int[] pixels = new int[1400 * 1400];
        // A seeded random keeps the noise the same on every run, so the JPEG size is stable.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        Bitmap noise = Bitmap.createBitmap(pixels, 1400, 1400, Bitmap.Config.ARGB_8888);
        File large = new File(screen.getCacheDir(), "large.jpg");
        Pictures.save(noise, large.getPath());
        File small = new File(Pictures.solid(new File(screen.getCacheDir(), "small.jpg").getPath(), 40, 30, Color.RED));
        // Noise barely compresses, so the 1400 by 1400 picture is over 1 MiB (1024 * 1024 bytes)
        // and counts as large.
        assertTrue(large.length() > 1024 * 1024);
        // ClipData carries both Uris, as a multi-photo pick would.
        android.content.ClipData picked = android.content.ClipData.newRawUri("", Uri.fromFile(large));
        picked.addItem(new android.content.ClipData.Item(Uri.fromFile(small)));
        Intent answer = new Intent();
        answer.setClipData(picked);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
        waitFor(() -> screen.resultPaths != null);

        assertEquals(1, screen.resultPaths.size());
        // The small photo is skipped, so only the large one has a result.
        assertEquals(small.getPath(), screen.skippedPaths.get(0));
        assertTrue(new File(screen.resultPaths.get(0)).length() < large.length());
        // originalSize reports the large photo's size before compression.
        assertEquals(large.length(), screen.originalSize);
        assertTrue(screen.progressBar.getProgress() < 100);
    }
}
