/*
 * A clickable text span that starts WebViewActivity with the user agreement's title string and
 * address as the "title" and "url" extras.
 */
package app.lorsaria;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obmeren.publicklib.model.PubApi;
import com.obmeren.saomiaowang.hksmqnw.R;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WebViewActivity;

/** The link on 《用户协议》: opens the user agreement. */
public final class UserAgreementSpan extends ClickableSpan {
    public final Activity activity;

    public UserAgreementSpan(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // The span's own activity starts the page, so it opens over the screen holding the text.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", activity.getString(R.string.my_xieyi));
        intent.putExtra("url", PubApi.XIEYI);
        activity.startActivity(intent);
    }
}
