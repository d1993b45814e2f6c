/*
 * Checks that each of the two clickable links in the splash screen's consent text starts a screen
 * whose url extra serves an HTML page headed by the matching title. It also checks that the three
 * agreement URLs in PubApi answer. fetch asserts status 200 and an HTML content type before
 * returning the body decoded as UTF-8.
 */
package com.obmeren.channel.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.obmeren.publicklib.model.PubApi;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import testing.AppTestCase;

public class ConsentLinksTest extends AppTestCase {

    static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The URL serves as the assertion message, so a failure names the page that did not
        // answer.
        assertEquals(url, 200, connection.getResponseCode());
        assertTrue(connection.getContentType().startsWith("text/html"));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theConsentLinksOpenPagesTheServerServes() throws Exception {
        LibSplashActivity splash = Robolectric.buildActivity(LibSplashActivity.class).setup().get();
        TextView text = splash.findViewById(R.id.textview_msg_title);
        Spanned message = (Spanned) text.getText();
        ClickableSpan[] links = message.getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] titles = {"用户协议", "隐私政策"};
        // Links are taken in text order, so the first must lead to the user agreement and the
        // second to the privacy policy.
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(text);
            Intent page = shadowOf(splash).getNextStartedActivity();
            assertTrue(fetch(page.getStringExtra("url")).contains("<h1>" + titles[i] + "</h1>"));
        }
        for (String url : new String[]{PubApi.XIEYI_VIP, PubApi.XIEYI_VIP_AUTO, PubApi.XIEYI_FINISH_VIP_AUTO}) {
            // Only status and content type are checked for these pages; their bodies are not
            // inspected.
            fetch(url);
        }
    }
}
