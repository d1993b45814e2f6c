package app.ocr;

import android.app.Activity;
import android.os.AsyncTask;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.LoadingDialog;
import util.FileUtils;

/**
 * Adds the pictures picked in the album to the end of the document screen's document: each is
 * copied in under a new image name, counted in counter[0], and the document is written once all
 * are in. Then the loading dialog closes, the screen is no longer busy and shows the new pages.
 */
public final class ImageLoadTask extends AsyncTask<Void, Void, Void> {
    public final ImageListOne listOne;
    public final ArrayList photos;
    public final int[] counter;
    public final LoadingDialog loadingDialog;
    public final int filterIndex;
    public final boolean withOCR;
    public final Activity activity;

    public ImageLoadTask(ImageListOne listOne, ArrayList photos, int[] counter, LoadingDialog loadingDialog, int filterIndex, boolean withOCR, Activity activity) {
        this.listOne = listOne;
        this.photos = photos;
        this.counter = counter;
        this.loadingDialog = loadingDialog;
        this.filterIndex = filterIndex;
        this.withOCR = withOCR;
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            JSONObject doc = new JSONObject(FileUtils.readFileText(listOne.listFilePath));
            JSONArray images = doc.getJSONArray("img");
            boolean camera = listOne.listFilePath.equals(listOne.cameraFilePath);
            for (Object item : photos) {
                String name = FileUtils.newImageId();
                String target = camera ? FileUtils.getCameraPath(name) : FileUtils.resolveImagePath(name);
                if (FileUtils.copyFile(((Photo) item).path, target)) {
                    images.put(name);
                    counter[0]++;
                }
            }
            FileUtils.writeFile(listOne.listFilePath, doc.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        loadingDialog.dismiss();
        listOne.isBusy = false;
        listOne.loadData(false);
    }
}
