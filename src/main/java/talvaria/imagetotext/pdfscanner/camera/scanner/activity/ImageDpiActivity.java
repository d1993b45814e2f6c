/*
 * Lets the user gather up to nine album photos, choose a DPI from a popup, and save every photo
 * re-encoded at that DPI. pickPhotos checks the storage permission and then opens the album,
 * prepending the picks to selectedPhotos, which FeedbackPicAdapter shows. savePictures encodes on
 * a worker thread, either into app image storage for a PDF, whose paths go on to pickPhotosResult,
 * or into the shared image collection through MediaStore, and it signals the UI thread through a
 * Handler when done. Permission results are forwarded to EasyPermissions, which calls back into
 * onPermissionsGranted and onPermissionsDenied.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.setting.Setting;
import engine.AlbumEngine;
import app.logging.AppLog;
import ocr.DpiItemClickListener;
import ocr.PicAdapterCallback;
import app.ocr.StringUtils;
import app.request.RequestBase;
import scan.BitmapSaver;
import app.scan.ImageFileUtils;
import app.systembars.StatusBarHelper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.CameraRouter;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.FeedbackPicAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.OptionsPopup;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.me.maccount.R;

import util.AppInfoUtil;
import util.MimeUtils;
import util.PermissionHolder;
import util.ToastHelper;
import util.ViewInflater;
import util.FileUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ImageDpiActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Raw list shared with the adapter by reference; new picks are inserted at the front, and only
     * Photo entries are saved.
     */
    public final ArrayList selectedPhotos = new ArrayList();
    /**
     * Labels from the string array resource, listed in the DPI popup.
     */
    public String[] dpiOptions;
    public FeedbackPicAdapter picAdapter;
    /**
     * Shows the chosen DPI label, which savePictures parses.
     */
    public TextView dpiText;

    /**
     * 保存图片到目录
     */
    public final void savePictures(boolean forPdf) {
        // The label loses "dpi" and is parsed: "300dpi" gives 300; text that is not a number after
        // this throws on the UI thread before any work starts.
        String dpiLabel = dpiText.getText().toString().replace("dpi", "");
        int dpi = Integer.parseInt(dpiLabel);
        // Filled by the worker and read by the handler only after the final message, so it is
        // complete by then.
        List<String> savedPath = new ArrayList<>();
        // The no-argument Handler binds to the calling thread's looper, here the UI thread, so
        // handleMessage can touch views.
        Handler handler = new Handler() {
            //处理消息队列中的消息
            @Override
            public void handleMessage(@NonNull Message message) {
                AppLog.log("savePic: " + savedPath);
                hiddenLoading();
                if (forPdf) {
                    pickPhotosResult(savedPath);
                } else {
                    ToastHelper.show(ImageDpiActivity.this, "已保存到相册");
                }
            }
        };
        showLoading();
        new Thread() {
            @Override
            public void run() {
                for (Object item : selectedPhotos) {
                    if (item instanceof Photo) {
                        String path = ((Photo) item).path;
                        String extension = MimeUtils.getExtension(path);
                        // No extension falls back to "JPEG"; only an extension equal to "PNG"
                        // ignoring case saves as PNG: "png" gives PNG, "webp" gives JPEG.
                        if (TextUtils.isEmpty(extension)) {
                            extension = "JPEG";
                        }
                        Bitmap bitmap = FileUtils.loadBitmap(0, path);
                        // The name is the current time in milliseconds plus the extension, e.g.
                        // "1700000000000.PNG".
                        String fName = System.currentTimeMillis() + "." + extension;
                        String fPath = "";
                        AppLog.log("p_format:" + extension + ", fName :" + fName);
                        // PDF output goes to app image storage; a file that cannot be opened
                        // leaves "" as its path.
                        if (forPdf) {
                            try {
                                fPath = ImageFileUtils.getImageDataPath(fName);
                                FileOutputStream fos = new FileOutputStream(fPath);
                                Bitmap.CompressFormat formatType = "PNG".equals(extension.toUpperCase()) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                                AppLog.log("Bitformat:" + formatType);
                                if (formatType == Bitmap.CompressFormat.JPEG) {
                                    BitmapSaver.saveJpeg(fos, bitmap, dpi);
                                } else {
                                    BitmapSaver.savePng(bitmap, fos, dpi);
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                fPath = "";
                            }
                        } else {
                            try {
                                ContentResolver resolver = getContentResolver();
                                ContentValues val = new ContentValues();
                                val.put(MediaStore.MediaColumns.DISPLAY_NAME, fName);
                                // From Android Q the row takes a relative DCIM folder; earlier
                                // versions need an absolute path under the public Pictures folder.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    val.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/");
                                } else {
                                    val.put(MediaStore.MediaColumns.DATA, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/" + fName);
                                }
                                // 设置文件的类型
                                if ("PNG".equals(extension.toUpperCase())) {
                                    val.put(MediaStore.MediaColumns.MIME_TYPE, "image/PNG");
                                } else {
                                    val.put(MediaStore.MediaColumns.MIME_TYPE, "image/JPEG");
                                }
                                // A null uri or stream leaves fPath as "", and on success the
                                // recorded path is the uri path, not a file path.
                                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, val);
                                if (uri != null) {
                                    OutputStream outputStream = resolver.openOutputStream(uri);
                                    if (outputStream != null) {
                                        Bitmap.CompressFormat formatType = "PNG".equals(extension.toUpperCase()) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                                        if (formatType == Bitmap.CompressFormat.JPEG) {
                                            BitmapSaver.saveJpeg(outputStream, bitmap, dpi);
                                        } else {
                                            BitmapSaver.savePng(bitmap, outputStream, dpi);
                                        }
                                        fPath = uri.getPath();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        //保存图片路径
                        savedPath.add(fPath);
                    }
                }
                // Sent once after the loop; the handler hides loading and then passes paths on or
                // shows the saved toast.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    public final void pickPhotos() {
        boolean hasPermissions = EasyPermissions.hasPermissions(ImageDpiActivity.this, PermissionHolder.storagePermission);
        // Without storage permission only a message is shown; nothing requests it from here.
        if (!hasPermissions) {
            int showMsg = R.string.p_storage_feedback;
            String message = getString(showMsg);
            CameraRouter.showMessage(this, message);
            return;
        }
        //相册
        AlbumBuilder albumBuilder = EasyPhotos.createAlbum(
                ImageDpiActivity.this, AlbumEngine.getDefault(), false
        );
        Setting.isShowCamera = false;
        // The album may add only what fits under nine: with 3 selected, up to 6 more.
        Setting.count = 9 - selectedPhotos.size();
        albumBuilder.applySettings();
        albumBuilder.start(new RequestBase(1) {

            @Override
            public void prepare() {
                AppLog.log("cancel --");
            }
            @Override
            public void dispatch(ArrayList photos, int requestCode, boolean isOriginal) {
                AppLog.log("onresult --");
                if (photos == null || photos.size() <= 0) {
                    return;
                }
                selectedPhotos.addAll(0, photos);
                picAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public final void initBar() {
        super.initBar();
        int windowBackground = ViewInflater.getColor(ImageDpiActivity.this, "color_toolbar_top");
        StatusBarHelper.setStatusBarColor(this, windowBackground);
        Window window = getWindow();
        window.setNavigationBarColor(windowBackground);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.obmeren.saomiaowang.hksmqnw.R.id.iz) {
            savePictures(false);
        }
        if (id == com.obmeren.saomiaowang.hksmqnw.R.id.j6) {
            savePictures(true);
        }
        if (id == com.obmeren.saomiaowang.hksmqnw.R.id.yz) {
            // Popup listing the DPI labels; DpiItemClickListener gets the popup to handle a pick.
            List dpiLabels = Arrays.asList(dpiOptions);
            OptionsPopup optionsPopup = new OptionsPopup(ImageDpiActivity.this);
            ListView lv = (ListView) optionsPopup.findView(com.obmeren.saomiaowang.hksmqnw.R.id.a09);
            lv.setAdapter(new ArrayAdapter(ImageDpiActivity.this, com.obmeren.saomiaowang.hksmqnw.R.layout.ix, com.obmeren.saomiaowang.hksmqnw.R.id.acx, dpiLabels));
            lv.setOnItemClickListener(new DpiItemClickListener(ImageDpiActivity.this, optionsPopup));
            optionsPopup.show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obmeren.saomiaowang.hksmqnw.R.layout.u);
        dpiOptions = getResources().getStringArray(com.obmeren.saomiaowang.hksmqnw.R.array.d);
        RecyclerView picRecycler = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a65);
        picRecycler.setAdapter(picAdapter = new FeedbackPicAdapter(this, selectedPhotos, new PicAdapterCallback(this)));
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.yz).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.iz).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.j6).setOnClickListener(this);
        dpiText = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.abf);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List<String> perms) {
        AppLog.log("requestCode = " + requestCode);
        // Denials are recorded first; the toast shows only when the storage permission is among
        // them, once, then the loop stops.
        AppInfoUtil.getInstance(ImageDpiActivity.this).recordDeniedPermissions(perms);
        // 存储权限被拒绝时提示
        if (perms.size() > 0) {
            for (String perm : perms) {
                String mes = "";
                if (PermissionHolder.storagePermission.equals(perm)) {
                    mes = "存储权限被拒绝，无法添加照片";
                    ToastHelper.show(ImageDpiActivity.this, mes);
                    return;
                }
            }
        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only request code 18 leads on, and pickPhotos runs only after the permission is checked
        // again.
        if (requestCode == 18) {
            StringUtils.concatWithValue("requestCode = ", requestCode);
            String perm = PermissionHolder.storagePermission;
            if (EasyPermissions.hasPermissions(mActivity, perm)) {
                pickPhotos();
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here is what makes EasyPermissions call the granted and denied methods above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
