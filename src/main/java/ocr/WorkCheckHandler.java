package ocr;

import org.json.JSONArray;
import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WorkCheckActivity;
import util.FileUtils;

/**
 * The checked page (type 13, data {items:[{text, answer, right}], fileUrl}): the marked picture is
 * kept as ImageConvertHandler does, the items in the document's "check", and WorkCheckActivity opens.
 */
public final class WorkCheckHandler extends ImageConvertHandler {
    public WorkCheckHandler(ImageClipBlackActivity activity) {
        super(activity);
        usage = "work_check";
        screen = WorkCheckActivity.class;
    }

    @Override
    void keep(JSONObject data) throws Exception {
        JSONArray items = data.optJSONArray("items");
        activity.imageListJson.put("check", items == null ? new JSONArray() : items);
        FileUtils.writeFile(activity.openListPath, activity.imageListJson.toString());
    }
}
