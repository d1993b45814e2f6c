/*
 * Opens LibVipActivity2 and checks that three products load and that the default price shows
 * 19.9元. Picking the second radio button must update the product name, the price and productId.
 * Paying must end with the fail message for code 6002 while the user stays non-VIP.
 */
package com.obmeren.channel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.RadioButton;
import android.widget.TextView;

import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.AppTestCase;

public class LibVipActivityTest extends AppTestCase {

    @Test
    public void theVipPageOffersThePayInfosProductsAndPaysThePickedOneLeavingTheUserUnpaid() throws Exception {
        // The screen is held as LibVipActivity, so the fields read below are the ones declared
        // there.
        LibVipActivity page = Robolectric.buildActivity(LibVipActivity2.class).setup().get();
        waitFor(() -> page.productsGroup.getChildCount() == 3);
        assertEquals("19.9元", ((TextView) page.findViewById(R.id.vip_price)).getText().toString());
        RadioButton year = (RadioButton) page.productsGroup.getChildAt(1);
        assertEquals("年度会员  68元", year.getText().toString());
        year.performClick();
        assertEquals("年度会员", ((TextView) page.findViewById(R.id.vip_product)).getText().toString());
        assertEquals("68元", ((TextView) page.findViewById(R.id.vip_price)).getText().toString());
        assertEquals("qnsmw_vip_year", page.productId);

        page.findViewById(R.id.btn_pay).performClick();
        // The wait compares against the formatted fail string, so it ends only once the pay
        // attempt reports 6002.
        waitFor(() -> page.payStatusText.getText().toString().equals(page.getString(R.string.vip_pay_fail, "6002")));
        assertFalse(UserResultData.isVip());
    }
}
