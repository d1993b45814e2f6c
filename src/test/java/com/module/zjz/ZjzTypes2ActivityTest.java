/*
 * Checks that ZjzTypesActivity lists three size categories beside a three-page pager and that
 * tapping category 1 moves the pager to page 1. Tapping item 1 on that page must open
 * ZjzItemDetailActivity with the passport size, 390 pixels wide, as its itembean extra.
 */
package com.module.zjz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.module.zjz.bean.ZjzItemBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.AppTestCase;

public class ZjzTypes2ActivityTest extends AppTestCase {

    @Test
    public void theSizeListShowsTheAssetsSizesByCategory() throws Exception {
        ZjzTypesActivity screen = Robolectric.buildActivity(ZjzTypesActivity.class).setup().get();
        waitFor(() -> screen.viewPager.getAdapter() != null);
        assertEquals(3, screen.typeListView.getAdapter().getCount());
        assertEquals("证件", screen.typeListView.getAdapter().getItem(1));
        assertEquals(3, screen.viewPager.getAdapter().getCount());

        // getView builds the category row directly, so its click can be performed without any
        // scrolling.
        screen.typeListView.getAdapter().getView(1, null, screen.typeListView).performClick();
        assertEquals(1, screen.viewPager.getCurrentItem());
        // Idling the main looper lets the pager finish switching pages before child 1 is read as a
        // ListView.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView page = (ListView) screen.viewPager.getChildAt(1);
        page.performItemClick(null, 1, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZjzItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        ZjzItemBean size = (ZjzItemBean) detail.getSerializableExtra("itembean");
        assertEquals("护照", size.p_name);
        assertEquals(390, size.width);
    }
}
