package callbacks;

import app.popup.ListPopupDialog2;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;
import util.AppInfoUtil;

/** The photo translation's to language picked from its list, which leaves out entry 0 ("auto"): kept, shown, stored. */
public final class ToLanguagePickListener implements ListPopupDialog2.OnSelectListener {
    public final ImageTransPreviewActivity activity;

    public ToLanguagePickListener(ImageTransPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        activity.toLanguage = activity.languageList.optJSONObject(position + 1).optString("value");
        AppInfoUtil.getInstance(activity).preferences.edit().putString("_key_trans_lang_to", activity.toLanguage).apply();
        activity.loadLanguageList();
    }
}
