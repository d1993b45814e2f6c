package app.ocr;

import app.popup.ListPopupDialog2;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextTransActivity;
import util.AppInfoUtil;

/** The text translation's target language picked from its list, which leaves out entry 0 ("auto"): kept, shown, stored. */
public final class ToLanguageListener implements ListPopupDialog2.OnSelectListener {
    public final TextTransActivity activity;

    public ToLanguageListener(TextTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int i) {
        activity.toLang = activity.languages.optJSONObject(i + 1).optString("value");
        AppInfoUtil.getInstance(activity).preferences.edit().putString("_key_trans_lang_to", activity.toLang).apply();
        activity.loadLanguageNames();
    }
}
