/*
 * Tests the ID-photo detail screen end to end. portrait draws a 1000x1500 white picture with a
 * dark rectangle from x 350 to 650 and from y 400 to the bottom, and oneInch describes a 295x413
 * size. The camera flow hands that picture to the screen, which then opens ZjzSaveActivity with
 * the chosen colour and a path to the cut-out photo. Native graphics mode makes the drawing,
 * encoding and pixel reads real. Without a signed-in user, picking a photo opens the login screen
 * instead.
 */
package com.module.zjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;

import com.module.zjz.bean.ZjzItemBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GuideActivity;
import com.obmeren.publicklib.model.UserResultData;
import testing.AppTestCase;
import util.FileUtils;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZjzItemDetailActivityTest extends AppTestCase {

    /**
     * Width and height are in pixels; 295x413 is also the size the photo placed on its colour must
     * have.
     */
    static ZjzItemBean oneInch() {
        ZjzItemBean item = new ZjzItemBean();
        item.p_name = "一寸";
        item.p_print = "25x35";
        item.width = 295;
        item.height = 413;
        return item;
    }

    /** A 1000x1500 picture: white background, a dark figure in the middle. */
    static String portrait() throws Exception {
        Bitmap picture = Bitmap.createBitmap(1000, 1500, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(40, 30, 20));
        canvas.drawRect(350, 400, 650, 1500, paint);
        // PNG is lossless, so the colours stay exact and the cut-out can tell the white background
        // from the dark figure.
        String path = FileUtils.getCachePath("portrait.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return path;
    }

    @Test
    public void aPhotoTakenWithTheCameraComesBackFromTheServerAtTheChosenSizeAndOpensTheSaveScreen() throws Exception {
        // Starting GuideActivity signs a user in, and the wait holds the test until the sign-in
        // has finished, before the detail screen sends anything.
        Robolectric.buildActivity(GuideActivity.class).setup();
        waitFor(UserResultData::isLogin);
        ZjzItemDetailActivity detail = Robolectric.buildActivity(ZjzItemDetailActivity.class,
                new Intent().putExtra("itembean", oneInch())).setup().get();
        detail.colorGroup.check(R.id.rb_blue);
        // The first tap only asks for the camera permission; the permission is then granted and
        // the second tap starts the camera intent.
        detail.findViewById(R.id.btn_take_photo).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        // Whatever the first tap started is dropped, so that getNextStartedActivity returns the
        // camera intent.
        shadowOf(detail).clearNextStartedActivities();
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        detail.findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(detail).getNextStartedActivity();
        // The screen reads the shot from the EXTRA_OUTPUT Uri it passed, so the portrait is
        // written there before RESULT_OK is delivered.
        try (OutputStream out = detail.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Files.copy(Paths.get(portrait()), out);
        }
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);

        Intent save = shadowOf(detail).getNextStartedActivity();
        assertEquals(ZjzSaveActivity.class.getName(), save.getComponent().getClassName());
        assertEquals("blue", save.getStringExtra("select_color_id"));
        Bitmap photo = BitmapFactory.decodeFile(save.getStringExtra("tempPath"));
        assertNotNull(photo);
        // Three times the size asked for (the picture is larger): 885x1239, the background cut away.
        assertEquals(885, photo.getWidth());
        assertEquals(1239, photo.getHeight());
        // 885 is 295 times 3 and 1239 is 413 times 3. Pixel (5,5) is background and must be fully
        // transparent, while (442,1000) lies at the horizontal centre inside the figure and must
        // stay opaque.
        assertEquals(0, Color.alpha(photo.getPixel(5, 5)));
        assertEquals(255, Color.alpha(photo.getPixel(442, 1000)));

        // On its background colour, as the save screen lays it.
        Bitmap onBlue = BaseFragment.photoOnColor(save.getStringExtra("tempPath"), "blue", oneInch());
        // photoOnColor brings the photo back to 295x413 and fills the transparent corner with the
        // blue, 0x438EDB.
        assertEquals(295, onBlue.getWidth());
        assertEquals(413, onBlue.getHeight());
        assertEquals(Color.rgb(0x43, 0x8E, 0xDB), onBlue.getPixel(5, 5));
    }

    @Test
    public void withoutASignInThePhotoIsNotSentAndTheLoginOpens() {
        // Clearing the cached user makes the screen treat the tap as coming from a signed-out
        // user.
        UserResultData.clearCache();
        ZjzItemDetailActivity detail = Robolectric.buildActivity(ZjzItemDetailActivity.class,
                new Intent().putExtra("itembean", oneInch())).setup().get();
        detail.findViewById(R.id.btn_pick_photo).performClick();
        assertEquals(com.login.LoginPhone.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
