package app.ocr;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GroupPaperDetailActivity;

import java.util.ArrayList;

/**
 * Handler that receives the image file saved by {@link BitmapSaveThread}, refreshes the adapter and passes the file
 * on to the activity.
 */
public final class GroupPaperHandler extends Handler {

    /** Activity reference used to hide loading indicators and refresh the adapter. */
    public final GroupPaperDetailActivity activity;


    /** Action to take with the saved file: 2 or 4. */
    public final int type;

    /**
     * @param activity host activity
     * @param type     2 = {@link GroupPaperDetailActivity#shareImages}, 4 = {@link GroupPaperDetailActivity#exportImages}
     */
    public GroupPaperHandler(GroupPaperDetailActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // The file path comes from BitmapSaveThread's message obj.
        activity.hiddenLoading();
        String fileName = (String) msg.obj;
        ArrayList<String> list = new ArrayList<>();
        list.add(fileName);
        // allSelected is taken from the checkbox before the refresh, so the list matches the
        // checkbox state.
        activity.adapter.allSelected = activity.checkBox.isChecked();
        activity.adapter.notifyDataSetChanged();
        activity.adapter.allSelected = activity.checkBox.isChecked();
        activity.adapter.notifyDataSetChanged();
        // Type 2 shares and 4 exports the single saved file. Any other type only refreshes the
        // adapter.
        if (type == 2) {

            ArrayList<String> imgList = new ArrayList<>();
            imgList.add(fileName);

            activity.shareImages( imgList);
        } else if (type == 4) {

            activity.exportImages(list);
        }
    }
}
