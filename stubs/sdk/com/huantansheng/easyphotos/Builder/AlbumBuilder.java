// Stand-in for the EasyPhotos album library (not served by any registry): only the members this app calls.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.setting.Setting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.request.RequestBase;

/**
 * Picks pictures with the system picker. The chosen pictures are copied into the app's cache
 * (the callers read them as files) and handed to the callback's dispatch, at most
 * {@link Setting#count} of them; a cancelled pick calls its prepare.
 */
public class AlbumBuilder {
    /** Request code handed to the callback with the pictures. */
    public static final int REQUEST_CODE = 101;
    static int launches;

    final Activity activity;

    public AlbumBuilder(Activity activity) {
        this.activity = activity;
    }

    /** Prepares the album's optional menus; the system picker has none, so there is nothing to set up. */
    public AlbumBuilder OooO0Oo() {
        return this;
    }

    /** Opens the picker; the result goes to the callback. */
    public void OooO0o(final RequestBase callback) {
        final int max = Math.max(1, Setting.count);
        final ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "easyphotos_album_" + (launches++), new ActivityResultContracts.StartActivityForResult(),
                (ActivityResult result) -> {
                    launcher[0].unregister();
                    ArrayList<Photo> photos = new ArrayList<>();
                    Intent data = result.getData();
                    if (result.getResultCode() == Activity.RESULT_OK && data != null) {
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
                            if (photos.size() >= max) {
                                break;
                            }
                            String path = copyToCache(activity, uri);
                            if (path != null) {
                                photos.add(new Photo(path));
                            }
                        }
                    }
                    if (photos.isEmpty()) {
                        callback.prepare();
                    } else {
                        callback.dispatch(photos, REQUEST_CODE, false);
                    }
                });
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        launcher[0].launch(intent);
    }

    /** The picture behind the uri as a file in the cache (a file uri is used as it is); null when unreadable. */
    static String copyToCache(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(context.getCacheDir(), "album");
        dir.mkdirs();
        String extension = android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File out = new File(dir, "pick_" + System.nanoTime() + "." + (extension == null ? "jpg" : extension));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                os.write(buffer, 0, n);
            }
            return out.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
