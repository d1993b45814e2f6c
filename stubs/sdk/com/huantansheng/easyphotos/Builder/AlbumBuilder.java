// Stand-in for EasyPhotos (not served by any registry): only the members this app calls.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.setting.Setting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.request.RequestBase;

/**
 * Picks pictures with the system picker. The pictures chosen are copied into files of the app's
 * cache and handed to the callback's dispatch (as Photos, with the request's type); closing the
 * picker with none calls its prepare (the cancel).
 */
public class AlbumBuilder {
    public static final String TAG = "easyphotos_album";
    public final Activity activity;
    public final ImageEngine engine;
    public int count = 1;
    public boolean showCamera;
    /** Where picked pictures are copied; null for the app's cache. */
    public String folder;

    public AlbumBuilder(Activity activity, ImageEngine engine) {
        this.activity = activity;
        this.engine = engine;
    }

    /** Takes the settings as they are now (count, camera). */
    public AlbumBuilder applySettings() {
        count = Math.max(1, Setting.count);
        showCamera = Setting.isShowCamera;
        return this;
    }

    /** Opens the picker; the result goes to the callback. */
    public void start(RequestBase callback) {
        PickerFragment fragment = new PickerFragment();
        fragment.callback = callback;
        fragment.count = count;
        fragment.folder = folder;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        fragment.open();
    }

    /** The picker's request, kept by the activity while the picker is up. */
    public static class PickerFragment extends Fragment {
        static final int REQUEST_PICK = 0x1A1B;
        RequestBase callback;
        int count = 1;
        String folder;

        void open() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
            startActivityForResult(intent, REQUEST_PICK);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) {
                return;
            }
            ArrayList<Photo> photos = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<Uri> uris = new ArrayList<>();
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                for (Uri uri : uris) {
                    if (photos.size() >= count) {
                        break;
                    }
                    String path = copy(uri);
                    if (path != null) {
                        photos.add(new Photo(path));
                    }
                }
            }
            FragmentActivity host = getActivity();
            if (host != null) {
                host.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (photos.isEmpty()) {
                callback.prepare();
            } else {
                callback.dispatch(photos, callback.type, false);
            }
        }

        /** The picture as a file: a file: address as it is, any other copied into the cache. */
        String copy(Uri uri) {
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            File dir = folder != null ? new File(folder) : new File(requireContext().getCacheDir(), "album");
            dir.mkdirs();
            File file = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()));
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return file.getAbsolutePath();
            } catch (Exception e) {
                return null;
            }
        }
    }
}
