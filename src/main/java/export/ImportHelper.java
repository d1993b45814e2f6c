package export;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.obmeren.publicklib.model.PubBaseMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import util.FileUtils;
import util.ToastHelper;

/**
 * Brings files from the device into the document named by the shared key
 * "last_image_list_one_path": pictures (ext "") or the pages of a PDF (ext "pdf") are added as new
 * pages at its end, and the document opens again. The picker runs from the main screen, so the
 * screen that asked may close meanwhile.
 */
public class ImportHelper {
    static final int REQUEST_IMPORT = 0x1e0c;

    public static void pickFiles(Activity activity, String ext) {
        Activity host = PubBaseMainActivity.activity != null ? PubBaseMainActivity.activity : activity;
        ImportFragment fragment = new ImportFragment();
        fragment.pdf = "pdf".equals(ext);
        host.getFragmentManager().beginTransaction().add(fragment, "export_helper_import").commitNow();
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("pdf".equals(ext) ? "application/pdf" : "image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !"pdf".equals(ext));
        fragment.startActivityForResult(intent, REQUEST_IMPORT);
    }

    /** The files a picker answered with (several or one); none without an answer. */
    public static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** Adds the files to the end of the document; returns how many pages were added. */
    public static int importInto(Activity activity, String docPath, List<Uri> uris, boolean pdf) throws Exception {
        JSONObject doc = new JSONObject(FileUtils.readFileText(docPath));
        JSONArray images = doc.getJSONArray("img");
        int added = 0;
        for (Uri uri : uris) {
            File copy = new File(FileUtils.getCachePath("import_" + System.nanoTime()));
            try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (!pdf) {
                String name = FileUtils.newImageId();
                FileUtils.copyFile(copy.getPath(), FileUtils.resolveImagePath(name));
                images.put(name);
                added++;
                continue;
            }
            try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY))) {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    PdfRenderer.Page page = renderer.openPage(i);
                    // Pages are drawn at twice their PDF size (72 dpi), on white.
                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    page.close();
                    String name = FileUtils.newImageId();
                    try (OutputStream out = new FileOutputStream(FileUtils.resolveImagePath(name))) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    images.put(name);
                    added++;
                }
            }
        }
        FileUtils.writeFile(docPath, doc.toString());
        return added;
    }

    /** Receives the picker's answer on the main screen and removes itself. */
    public static class ImportFragment extends Fragment {
        boolean pdf;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            final Activity host = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            String docPath = (String) MainActivity.getSharedData(host).remove("last_image_list_one_path");
            if (requestCode != REQUEST_IMPORT || resultCode != Activity.RESULT_OK || data == null || docPath == null) {
                return;
            }
            try {
                importInto(host, docPath, pickedUris(data), pdf);
            } catch (Exception e) {
                ToastHelper.show(host, "导入失败");
                return;
            }
            MainActivity.getSharedData(host).put("open_list_path", docPath);
            host.startActivity(new Intent(host, ImageListOne.class));
        }
    }
}
