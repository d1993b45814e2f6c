// Stand-in for EasyPhotos (not served by any registry): only the members this app calls.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.request.RequestBase;

/**
 * Picks pictures with the system's picker: each picked picture is copied into the builder's
 * folder and handed to the callback as a {@link Photo} (dispatch); backing out calls prepare().
 */
public class AlbumBuilder {
    static final int REQUEST_PICK = 0x1d0c;
    static final String TAG = "easyphotos_album";

    public final Activity activity;
    public final String folder;
    public final boolean showCamera;
    /** Several pictures may be picked at once. */
    public boolean multiple;

    public AlbumBuilder(Activity activity, String folder, boolean showCamera) {
        this.activity = activity;
        this.folder = folder;
        this.showCamera = showCamera;
    }

    /** Lets the user pick several pictures. */
    public AlbumBuilder OooO0Oo() {
        multiple = true;
        return this;
    }

    /** Opens the picker; the result goes to the callback. */
    public void OooO0o(RequestBase callback) {
        ResultFragment fragment = new ResultFragment();
        fragment.builder = this;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        fragment.startActivityForResult(intent, REQUEST_PICK);
    }

    /** Copies a picked picture into the folder; null when it cannot be read. */
    String copyIn(Uri uri) {
        new File(folder).mkdirs();
        File target = new File(folder, "album_" + System.nanoTime() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /** Receives the picker's answer for the activity and removes itself. */
    public static class ResultFragment extends Fragment {
        AlbumBuilder builder;
        RequestBase callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (requestCode != REQUEST_PICK) {
                return;
            }
            ArrayList<Uri> uris = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        uris.add(data.getClipData().getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
            }
            ArrayList<Photo> photos = new ArrayList<>();
            for (Uri uri : uris) {
                if (photos.size() >= settings.AlbumSettings.maxSize) {
                    break;
                }
                String path = builder.copyIn(uri);
                if (path != null) {
                    photos.add(new Photo(path));
                }
            }
            if (photos.isEmpty()) {
                callback.prepare();
            } else {
                callback.dispatch(photos, 0, false);
            }
        }
    }
}
