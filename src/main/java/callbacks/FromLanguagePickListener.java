/*
 * Stores the picked entry's "value" as the from language and persists it under
 * "_key_trans_lang_from". It then reloads the screen's language list so the choice shows. The
 * position indexes languageList directly, unlike the to-language picker, which skips entry 0.
 */
package callbacks;

import app.popup.ListPopupDialog2;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;
import util.AppInfoUtil;

/** The photo translation's from language picked from its list: kept, shown, stored. */
public final class FromLanguagePickListener implements ListPopupDialog2.OnSelectListener {
    public final ImageTransPreviewActivity activity;

    public FromLanguagePickListener(ImageTransPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        activity.fromLanguage = activity.languageList.optJSONObject(position).optString("value");
        AppInfoUtil.getInstance(activity).preferences.edit().putString("_key_trans_lang_from", activity.fromLanguage).apply();
        activity.loadLanguageList();
    }
}
