/*
 * Opens ZjzSaveActivity with a red background, the portrait path and the one-inch size, then
 * checks what it writes and shows. The save folder must hold a document of type 6, there must be
 * two tabs rendering a single photo 295 wide and a sheet 1800 wide, and the pay panel must sit in
 * front of the save buttons. Tapping the one-photo price and paying must end in the pay-fail
 * toast, with the panel and the dialog still showing.
 */
package com.module.zjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import testing.AppTestCase;
import util.FileUtils;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZjzSaveActivityTest extends AppTestCase {

    @Test
    public void theSaveScreenShowsThePhotoAndItsLayoutAndAnUnpaidSaveStaysBehindThePayPanel() throws Exception {
        String photo = ZjzItemDetailActivityTest.portrait();
        ZjzSaveActivity save = Robolectric.buildActivity(ZjzSaveActivity.class, new Intent()
                .putExtra("itembean", ZjzItemDetailActivityTest.oneInch())
                .putExtra("select_color_id", "red").putExtra("tempPath", photo)).setup().get();

        File folder = new File(FileUtils.getSavePath("证件卡包/证件照"));
        // Reading index 0 assumes the screen wrote at least one file into that folder.
        JSONObject doc = new JSONObject(FileUtils.readFileText(folder.listFiles()[0].getPath()));
        assertEquals(6, doc.getInt("type"));
        assertEquals(2, save.tabLayout.getTabCount());
        // getBitmap(true) renders each fragment's layout: fragment 0 gives a single photo at the
        // size's pixel width, and fragment 1 gives the wider sheet.
        Bitmap single = ((BaseFragment) save.fragments.get(0)).getBitmap(true);
        assertEquals(295, single.getWidth());
        Bitmap sheet = ((BaseFragment) save.fragments.get(1)).getBitmap(true);
        assertEquals(1800, sheet.getWidth());

        // An unpaid user sees the pay panel with the 9.9 price on the one-photo button, while the
        // save layout stays hidden.
        assertEquals(View.VISIBLE, save.payLayout.getVisibility());
        assertEquals(save.getString(R.string.zjz_save_one, "9.9"), save.saveOneButton.getText().toString());
        assertEquals(View.GONE, save.saveLayout.getVisibility());
        save.priceOneClick(null);
        save.payDialog.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> save.getString(R.string.zjz_pay_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, save.payLayout.getVisibility());
        assertTrue(save.payDialog.isShowing());
    }
}
