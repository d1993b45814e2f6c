package talvaria.imagetotext.pdfscanner.camera.scanner.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The PDF tools' settings (e.g. current_pdf_path, the folder new PDFs are saved in). */
public class SpUtil {
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("pdf_settings", Context.MODE_PRIVATE);
    }
}
