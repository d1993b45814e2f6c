package listener;

import org.json.JSONObject;

import ocr.OpenFolderHandler;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

/**
 * Opens a folder or a document of DocListV4Activity once its password (if any) was given, as the
 * home list's OpenFolderHandler does; a document opens in the screen DocListV4Activity.openByType
 * picks.
 */
public final class OpenDocHandler extends OpenFolderHandler {
    public OpenDocHandler(DocListV4Activity activity, String path) {
        super(activity, path);
    }

    @Override
    public void openDocument(JSONObject info) {
        DocListV4Activity.openByType((DocListV4Activity) activity, info);
    }
}
