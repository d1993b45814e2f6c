package app.ocr;

import app.popup.ListPopupDialog2;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TextTransActivity;
import util.AppInfoUtil;

/** The text translation's source language picked from its list (position = list index): kept, shown, stored. */
public final class FromLanguageListener implements ListPopupDialog2.OnSelectListener {
    public final TextTransActivity activity;

    public FromLanguageListener(TextTransActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int i) {
        activity.fromLang = activity.languages.optJSONObject(i).optString("value");
        AppInfoUtil.getInstance(activity).preferences.edit().putString("_key_trans_lang_from", activity.fromLang).apply();
        activity.loadLanguageNames();
    }
}
