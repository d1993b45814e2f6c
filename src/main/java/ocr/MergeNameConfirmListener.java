/*
 * Reads each item's document file as JSON, copies every page image under a fresh id, and builds
 * one document object that is written to a new path; the originals are deleted only after that
 * write. Success dismisses the dialog, shows a toast and calls ScanFileWatcher.notifyChanged; a
 * JSONException returns early with the dialog still open.
 */
package ocr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.me.maccount.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import cos.credential.ScanFileWatcher;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import util.FileUtils;
import util.ToastHelper;

/**
 * The merge dialog's name: writes one new document with the pages of the merged documents in
 * their order (each page copied, with its edited and cropped versions and its recognised text).
 * With {@link #deleteOriginals} (the menu's second entry) the merged documents are removed
 * afterwards.
 */
public final class MergeNameConfirmListener implements DialogInputMore.OnConfirmListener {
    public final BaseActivity activity;
    public final DialogInputMore dialog;
    /**
     * Each element must be a JSONObject with a "path" string naming a document file; any other
     * element fails the cast.
     */
    public final List items;
    public final boolean deleteOriginals;

    public MergeNameConfirmListener(BaseActivity activity, DialogInputMore dialog, List items, boolean deleteOriginals) {
        this.activity = activity;
        this.dialog = dialog;
        this.items = items;
        this.deleteOriginals = deleteOriginals;
    }

    @Override
    public void onConfirm(ArrayList values) {
        String name = ((String) values.get(0)).trim();
        // An empty name keeps the dialog open with a hint.
        if (name.isEmpty()) {
            ToastHelper.showToast(activity, activity.getString(R.string.input_hint_merge));
            return;
        }
        try {
            JSONObject merged = new JSONObject();
            JSONArray images = new JSONArray();
            JSONObject texts = new JSONObject();
            List<String> sources = new ArrayList<>();
            for (Object item : items) {
                String docPath = ((JSONObject) item).getString("path");
                sources.add(docPath);
                JSONObject doc = new JSONObject(FileUtils.readFileText(docPath));
                // The merged document takes the first source's type, defaulting to 2 when that
                // document has none; later types are ignored.
                if (!merged.has("type")) {
                    merged.put("type", doc.optInt("type", 2));
                }
                JSONObject docTexts = doc.optJSONObject("text");
                JSONArray docImages = doc.optJSONArray("img");
                for (int i = 0; docImages != null && i < docImages.length(); i++) {
                    String image = docImages.getString(i);
                    // Each page gets a new id, so a page listed in two merged documents yields two
                    // independent copies.
                    String copy = FileUtils.newImageId();
                    // The plain image and its _edit and _crop variants are copied when present;
                    // missing variants are simply skipped.
                    for (String suffix : new String[]{"", "_edit", "_crop"}) {
                        File from = new File(FileUtils.resolveImagePath(image) + suffix);
                        if (from.exists()) {
                            FileUtils.copyFile(from.getPath(), FileUtils.resolveImagePath(copy) + suffix);
                        }
                    }
                    images.put(copy);
                    // Recognised text is re-keyed from the old image id to the copy's id.
                    if (docTexts != null && docTexts.has(image)) {
                        texts.put(copy, docTexts.get(image));
                    }
                }
            }
            merged.put("img", images);
            merged.put("text", texts);
            merged.put("title", name);
            merged.put("date_create", System.currentTimeMillis());
            merged.put("id", com.obmeren.channel.bean.DocBean.getIdWithUserId(activity));
            // In the folder the list shows, as the camera saves.
            String target = FileUtils.newDocPath(activity, FileUtils.formatName(name));
            FileUtils.writeFile(target, merged.toString());
            // Deletion comes after the write, so an error before it leaves the originals in place.
            if (deleteOriginals) {
                for (String source : sources) {
                    DocActions.delete(activity, new File(source));
                }
            }
        } catch (JSONException e) {
            // On a JSON error the dialog stays open and neither the toast nor the change notice is
            // sent.
            e.printStackTrace();
            return;
        }
        dialog.dismiss();
        ToastHelper.showToast(activity, activity.getString(R.string.alert_succ));
        ScanFileWatcher.notifyChanged();
    }
}
