package com.obmeren.channel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import config.AppConfig;
import testing.AppTestCase;

public class LibVipActivityTest extends AppTestCase {

    @Test
    public void theVipPageShowsThePriceAndAPurchaseLeavesTheUserUnpaid() throws Exception {
        LibVipActivity page = Robolectric.buildActivity(LibVipActivity.class).setup().get();
        assertEquals(AppConfig.price, ((TextView) page.findViewById(R.id.vip_price)).getText().toString());
        waitFor(() -> page.productsText.getText().toString().contains("年度会员"));

        page.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> page.payStatusText.getText().toString().equals(page.getString(R.string.vip_pay_fail, "6002")));
        assertFalse(UserResultData.isVip());
    }
}
