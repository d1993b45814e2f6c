package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.setting.Setting;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import java.util.ArrayList;

import app.request.RequestBase;
import engine.AlbumEngine;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.SaveDocumentTask;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ProgressView;

/**
 * Picking pictures from the device into a document: the album opens at once; the pictures picked
 * are copied into a new document (or the one "last_image_list_one_path" names) by
 * SaveDocumentTask on the main screen, which then shows the document's page list.
 */
public class ImageSelectInterfaceActivity extends BaseActivity {
    /** The most pictures one import takes. */
    public static final int MAX_COUNT = 9;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Setting.count = MAX_COUNT;
        Setting.isShowCamera = false;
        EasyPhotos.createAlbum(this, AlbumEngine.getDefault(), false).applySettings().start(new RequestBase(1) {
            @Override
            public void prepare() {
                finish();
            }

            @Override
            public void dispatch(ArrayList list, int index, boolean enabled) {
                ArrayList<String> paths = new ArrayList<>();
                for (Object photo : list) {
                    paths.add(((Photo) photo).path);
                }
                MainActivity host = (MainActivity) PubBaseMainActivity.activity;
                ProgressView progress = new ProgressView(host);
                progress.show();
                new SaveDocumentTask(host, new String[]{""}, paths, new ArrayList(), new int[]{0}, progress).start();
                finish();
            }
        });
    }
}
