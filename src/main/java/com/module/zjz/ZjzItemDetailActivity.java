/*
 * Turns a user's photo into an ID photo of the size passed in the itembean extra. Both buttons go
 * through choosePhoto, which requires sign-in and, for the camera, the camera permission.
 * onActivityResult puts the photo in a cache file, and makePhoto uploads it off the main thread,
 * saves the decoded answer as a PNG and opens ZjzSaveActivity with it.
 */
package com.module.zjz;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.module.zjz.bean.ZjzItemBean;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.scan.IdPhotoUploader;
import pub.devrel.easypermissions.EasyPermissions;
import talvaria.imagetotext.pdfscanner.camera.scanner.CameraRouter;
import util.FileUriHelper;
import util.FileUtils;
import util.ToastHelper;

/**
 * One ID-photo size: choose the background colour, then take or pick a photo; the server cuts it
 * to the size (IdPhotoUploader) and the result opens in ZjzSaveActivity. Signed-in users only (the
 * cut is a server service).
 */
public class ZjzItemDetailActivity extends ZjzBaseActivity {
    /**
     * These request codes tell onActivityResult whether the photo is the fixed camera file or must
     * be copied from a picked URI.
     */
    static final int REQUEST_CAMERA = 1;
    static final int REQUEST_ALBUM = 2;
    /** The camera writes its photo here (EXTRA_OUTPUT), in the cache the FileProvider shares. */
    static final String CAMERA_FILE = "zjz_camera.jpg";

    public ZjzItemBean item;
    public RadioGroup colorGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zjz_item_detail);
        // The caller must put a ZjzItemBean under itembean, because the size drives the title, the
        // size text and the upload.
        item = (ZjzItemBean) getIntent().getSerializableExtra("itembean");
        ((TextView) findViewById(R.id.text_title)).setText(item.p_name);
        ((TextView) findViewById(R.id.tv_size)).setText(getString(R.string.zjz_size_text, item.p_print, item.width, item.height));
        colorGroup = findViewById(R.id.rg_color);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_take_photo).setOnClickListener(v -> choosePhoto(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileUriHelper.getUri(this, FileUtils.getCachePath(CAMERA_FILE))), REQUEST_CAMERA));
        findViewById(R.id.btn_pick_photo).setOnClickListener(v ->
                choosePhoto(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_ALBUM));
    }

    private void choosePhoto(Intent intent, int requestCode) {
        // Signed-out users are sent to login, and this photo request is dropped.
        if (!UserResultData.isLogin()) {
            login();
            return;
        }
        // Only the camera needs a permission here; without it, the permission is requested and
        // this call does not start the camera.
        if (requestCode == REQUEST_CAMERA && !EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            CameraRouter.requestCamera(this, CameraRouter.CODE_CAMERA);
            return;
        }
        startActivityForResult(intent, requestCode);
    }

    /** The chosen background colour: "white", "blue" or "red". */
    public String selectedColor() {
        int id = colorGroup.getCheckedRadioButtonId();
        return id == R.id.rb_blue ? "blue" : id == R.id.rb_red ? "red" : "white";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker leaves nothing to upload.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The camera always writes to the same file, so each shot overwrites the last one; a
        // picked image gets a new timestamped name such as zjz_source_<millis>.jpg.
        String path = FileUtils.getCachePath(requestCode == REQUEST_CAMERA ? CAMERA_FILE : "zjz_source_" + System.currentTimeMillis() + ".jpg");
        if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            if (!FileUtils.copyUriToFile(this, data.getData().toString(), path)) {
                ToastHelper.show(R.string.zjz_make_fail, this);
                return;
            }
        } else if (requestCode != REQUEST_CAMERA || !new File(path).exists()) {
            // Reached for an album result without a URI, for any other request code, or when the
            // camera left no file.
            return;
        }
        makePhoto(path);
    }

    /** Sends the photo to the server's ID-photo cut; the result opens in the save screen. */
    public void makePhoto(final String path) {
        showLoading();
        // The colour is read on the main thread before the worker starts, so changing the radio
        // group later does not affect this photo.
        final String color = selectedColor();
        new Thread(() -> {
            // This is a blocking network call, hence the worker thread; a null or empty answer
            // means the cut failed.
            final String base64 = IdPhotoUploader.uploadIdPhoto(item.width, item.height, path);
            runOnUiThread(() -> {
                hiddenLoading();
                if (TextUtils.isEmpty(base64)) {
                    ToastHelper.show(R.string.zjz_make_fail, this);
                    return;
                }
                // Each result gets its own timestamped PNG in the cache, and the save screen
                // receives its path as tempPath.
                File result = new File(FileUtils.getCachePath("zjz_" + System.currentTimeMillis() + ".png"));
                try (FileOutputStream out = new FileOutputStream(result)) {
                    out.write(Base64.decode(base64, Base64.DEFAULT));
                } catch (IOException e) {
                    ToastHelper.show(R.string.zjz_make_fail, this);
                    return;
                }
                Intent intent = new Intent(this, ZjzSaveActivity.class);
                intent.putExtra("itembean", item);
                intent.putExtra("select_color_id", color);
                intent.putExtra("tempPath", result.getPath());
                startActivity(intent);
            });
        }, "zjz").start();
    }
}
