package ocr;

import app.ads.AppConstants;
import app.popup.ListPopupDialog2;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;

/** The recognition language picked from text_cache/langlist_shibie: set for the OCR request and shown. */
public final class LangSelectListener implements ListPopupDialog2.OnSelectListener {
    public final ImageClipBlackActivity activity;

    public LangSelectListener(ImageClipBlackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        AppConstants.ocrLanguage = activity.languageList.optJSONObject(position).optString("value");
        activity.loadLanguageList();
    }
}
