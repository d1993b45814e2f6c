package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmeren.saomiaowang.hksmqnw.R;

import prefs.AppPreferences;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/**
 * Choosing the app's theme colour: a tap on a swatch keeps it as "theme_color", the skin colour
 * the screens read by name ("color_main_function", util.ViewInflater.getColor).
 */
public class ThemeColorActivity extends BaseActivity {
    public LinearLayout colorList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_color);
        ((TextView) findViewById(R.id.text_title)).setText(R.string.theme_color_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        colorList = findViewById(R.id.theme_color_list);
        int[] colors = getResources().getIntArray(R.array.theme_colors);
        for (int color : colors) {
            View swatch = new View(this);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> choose(color));
            colorList.addView(swatch, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, util.ActivityRegistry.dpToPx(this, 48)));
        }
    }

    /** Keeps the colour and closes; the screens show it from their next start. */
    public void choose(int color) {
        AppPreferences.getInstance(this).store.editor.putInt("theme_color", color).apply();
        finish();
    }
}
