/*
 * Runs the share sheet's chosen action on the pages left ticked in the dialog. onSelect reads the
 * selection when the button is tapped, stops with a toast if it is empty, and otherwise passes the
 * paths to the BaseActivity action matching the tapped view id. saveToAlbum and printAsPdf are the
 * two actions handled here: one copies each image into the shared picture collection, the other
 * builds a PDF on a background thread and prints it back on the UI thread.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.obmeren.saomiaowang.hksmqnw.R;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShare;
import util.ToastHelper;

/** Runs the action of the share sheet's button on the pages the user left selected. */
public class DocShareDialogListener implements DialogShare.SelectListener {
    protected final BaseActivity activity;
    protected final List<String> items;
    protected final boolean isDoc;
    protected final DialogShare dialog;
    /**
     * Passed on unchanged to the PDF preview and long-image screens.
     */
    protected final String name;

    public DocShareDialogListener(BaseActivity activity, List<String> items, boolean isDoc, DialogShare dialog, String name) {
        this.activity = activity;
        this.items = items;
        this.isDoc = isDoc;
        this.dialog = dialog;
        this.name = name;
    }

    @Override
    public void onSelect(int id) {
        // The selection is read at tap time, so untickings made after the sheet opened are
        // respected.
        ArrayList<String> selected = dialog.getSelectedPaths();
        // A null or empty selection ends every action here, so no branch below ever gets zero
        // pages.
        if (selected == null || selected.isEmpty()) {
            ToastHelper.showToast(activity, "请选择需要分享的图片");
            return;
        }
        // An id matching none of the branches does nothing.
        if (id == R.id.j9) {
            activity.shareImagesOrZip(selected);
        } else if (id == R.id.iz) {
            activity.shareImages(selected);
        } else if (id == R.id.jc) {
            activity.shareAsZip(selected);
        } else if (id == R.id.jd) {
            activity.createPdfAsync(selected);
        } else if (id == R.id.j_) {
            activity.sharePdfZip(null, selected);
        } else if (id == R.id.ja) {
            activity.createPdfList(selected);
        } else if (id == R.id.je) {
            BaseActivity.createPdfFromList(activity, selected);
        } else if (id == R.id.j8) {
            BaseActivity.openPdfPreview(activity, selected, false, name);
        } else if (id == R.id.j7) {
            activity.openLongImage(selected, name, false);
        } else if (id == R.id.e_) {
            // The toast reports only the images actually written: with 3 selected and one failed
            // insert it shows 2.
            int saved = saveToAlbum(activity, selected);
            ToastHelper.showToast(activity, "已保存 " + saved + " 张图片到相册");
        } else if (id == R.id.it) {
            printAsPdf(selected);
        }
    }

    /** Copies the images into the device's picture collection; returns how many were saved. */
    static int saveToAlbum(Context context, List<String> images) {
        int saved = 0;
        for (String path : images) {
            ContentValues values = new ContentValues();
            // The ".jpg" is appended to the full file name, so "page1.png" is listed as
            // "page1.png.jpg".
            values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A refused insert skips this image without counting it.
            if (uri == null) {
                continue;
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                Files.copy(new File(path).toPath(), out);
                saved++;
            } catch (Exception e) {
                // Removes the blank entry just inserted so no empty picture stays in the album;
                // the count is not raised.
                context.getContentResolver().delete(uri, null, null);
            }
        }
        return saved;
    }

    private void printAsPdf(final List<String> images) {
        // The PDF is written off the main thread; the UI is only touched again inside
        // runOnUiThread.
        activity.showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The millisecond timestamp keeps each print job's file apart in the cache.
                final String pdf = util.FileUtils.getCachePath("print_" + System.currentTimeMillis() + ".pdf");
                final boolean ok = util.PdfGenerator.write(activity, pdf, images);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading state is cleared on both outcomes; a failed write prints
                        // nothing and shows no message.
                        activity.hiddenLoading();
                        if (ok) {
                            activity.printPdf(pdf);
                        }
                    }
                });
            }
        }).start();
    }
}
