/*
 * Displays one web page inside the app. onCreate puts the "title" extra in the header, or an empty
 * string when it is absent. It wires the back button to finish the screen and loads the "url"
 * extra into the WebView.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obmeren.saomiaowang.hksmqnw.R;

/** Shows a web page (the extras "url" and "title"), such as the user agreement or the privacy policy. */
public class WebViewActivity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.text_title)).setText(title == null ? "" : title);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.web_view);
        // With a plain WebViewClient set, links the page follows load inside this WebView instead
        // of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
