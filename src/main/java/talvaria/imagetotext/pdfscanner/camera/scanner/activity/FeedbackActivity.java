/*
 * Collects feedback text and pictures and posts them to the server. ButtonTextWatcher follows the
 * text box. The picture grid's adapter shares the selectedPhotos list, and its add and remove
 * callbacks grow and trim that list. submit encodes each picked file as Base64 into a JSON body
 * sent with the user's token. The reply is handled on the UI thread: code 200 thanks the user and
 * closes the form, and anything else shows a network-error toast.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.json.JSONArray;
import org.json.JSONObject;

import android.util.Base64;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.setting.Setting;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.request.RequestBase;
import engine.AlbumEngine;
import pub.devrel.easypermissions.EasyPermissions;
import talvaria.imagetotext.pdfscanner.camera.scanner.CameraRouter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.FeedbackPicAdapter;
import util.PermissionHolder;

import app.ocr.ButtonTextWatcher;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import util.ApiUrls;
import util.HttpHelper;
import util.ToastHelper;

/**
 * The feedback form: the submit button looks enabled once something is typed (ButtonTextWatcher);
 * up to nine pictures from the album (FeedbackPicAdapter); submit sends the text and pictures to the server.
 */
public class FeedbackActivity extends BaseActivity {
    public EditText contentView;
    public TextView submitButton;
    /** The picked pictures (EasyPhotos Photos), shared with picAdapter. */
    public final ArrayList selectedPhotos = new ArrayList();
    public FeedbackPicAdapter picAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.text_title)).setText(R.string.feedback_title);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        contentView = findViewById(R.id.feedback_content);
        submitButton = findViewById(R.id.feedback_submit);
        contentView.addTextChangedListener(new ButtonTextWatcher(this));
        // Setting empty text after the watcher is attached runs it once, so the button starts in
        // its state for empty input.
        contentView.setText("");
        submitButton.setOnClickListener(v -> submit());
        RecyclerView pics = findViewById(R.id.feedback_pics);
        pics.setLayoutManager(new GridLayoutManager(this, 3));
        pics.setAdapter(picAdapter = new FeedbackPicAdapter(this, selectedPhotos, new FeedbackPicAdapter.Callback() {
            @Override
            public void onAddClick() {
                pickPhotos();
            }

            @Override
            public void onRemoveClick(int position) {
                // The adapter's position indexes this list directly.
                selectedPhotos.remove(position);
                picAdapter.notifyDataSetChanged();
            }
        }));
    }

    /** Opens the album for the pictures still free (of nine); new picks go to the front. */
    public void pickPhotos() {
        // Without storage permission the user sees a message and the album is not opened.
        if (!EasyPermissions.hasPermissions(this, PermissionHolder.storagePermission)) {
            CameraRouter.showMessage(this, getString(R.string.p_storage_feedback));
            return;
        }
        AlbumBuilder albumBuilder = EasyPhotos.createAlbum(this, AlbumEngine.getDefault(), false);
        // Setting keeps album options in static fields. They are set before applySettings and stay
        // in effect for later album uses.
        Setting.isShowCamera = false;
        // Only the free slots can be picked: with four pictures already chosen, the album allows
        // MAX minus four.
        Setting.count = FeedbackPicAdapter.MAX - selectedPhotos.size();
        albumBuilder.applySettings();
        albumBuilder.start(new RequestBase(1) {
            @Override
            public void prepare() {
            }

            @Override
            public void dispatch(ArrayList photos, int requestCode, boolean isOriginal) {
                if (photos != null && !photos.isEmpty()) {
                    // New picks go in at index 0, ahead of the earlier ones, in the order the
                    // album returned them.
                    selectedPhotos.addAll(0, photos);
                    picAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /** Sends the typed text (nothing when empty); the server's answer closes the form or is shown. */
    public void submit() {
        String content = contentView.getText().toString().trim();
        // Blank or whitespace-only text sends nothing and shows no loading.
        if (content.isEmpty()) {
            return;
        }
        showLoading();
        try {
            JSONArray pictures = new JSONArray();
            for (Object photo : selectedPhotos) {
                // Each file is read whole and encoded without line breaks. An unreadable file
                // throws IOException, which the catch below handles, and nothing is sent.
                pictures.put(Base64.encodeToString(Files.readAllBytes(new File(((Photo) photo).path).toPath()), Base64.NO_WRAP));
            }
            String json = new JSONObject().put("content", content).put("pics", pictures).toString();
            // The callback switches to the UI thread before hiding the loading view and showing
            // toasts.
            HttpHelper.postJsonWithToken(this, ApiUrls.memberSuggestUrl, json, UserResultData.getToken(), (body, t) -> runOnUiThread(() -> {
                hiddenLoading();
                JSONObject answer = null;
                try {
                    // A null or non-JSON body leaves answer null, which leads to the network-error
                    // toast.
                    answer = new JSONObject(body);
                } catch (Exception ignored) {
                    // No answer: said below.
                }
                if (answer != null && answer.optInt("code") == 200) {
                    ToastHelper.show(this, getString(R.string.feedback_sent));
                    finish();
                } else {
                    ToastHelper.show(this, getString(R.string.net_error));
                }
            }));
        } catch (org.json.JSONException | java.io.IOException e) {
            // This path only hides the loading view, with no toast and the form left open.
            hiddenLoading();
        }
    }
}
