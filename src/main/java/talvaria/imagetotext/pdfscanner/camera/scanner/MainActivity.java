package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.Activity;

/** The main screen, which the splash opens. */
public class MainActivity extends Activity {
}
