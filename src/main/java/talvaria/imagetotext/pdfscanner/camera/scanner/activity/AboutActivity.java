package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obmeren.saomiaowang.hksmqnw.R;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import util.AppUtils;

/** The about page: the app's name and version; each tap on the logo raises {@link #secureLevel}. */
public class AboutActivity extends BaseActivity {
    /** Above 5, screens allow screenshots for non-VIPs too (BaseActivity's FLAG_SECURE). */
    public static int secureLevel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.text_title)).setText(R.string.about_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, AppUtils.getVersionName(this)));
        findViewById(R.id.about_logo).setOnClickListener(v -> secureLevel++);
    }
}
