package app.ocr;

import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;

import java.util.ArrayList;

import app.popup.ListPopupDialog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.BatchEditActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TagAddActivity;
import util.AppInfoUtil;
import util.FileUtils;
import util.PdfGenerator;
import util.ToastHelper;

/**
 * The document screen's "more" menu: 0 select pages, 1 switch between the page list and the page
 * grid, 2 add tags, 3 lock (set the document's password), 4 print, 5 save the pages to the album,
 * 6 reorder (the page grid, where pages are dragged), 7 edit several pages.
 */
public final class OcrMenuListener implements ListPopupDialog.PopupSelectListener {
    public final ImageListOne activity;

    public OcrMenuListener(ImageListOne activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        switch (position) {
            case 0:
                activity.enterSelectMode(-1);
                break;
            case 1:
                setGridLayout(!activity.isGridLayout);
                break;
            case 2:
                activity.startActivity(new Intent(activity, TagAddActivity.class));
                break;
            case 3:
                ImageListOne.verifyPassword(activity);
                break;
            case 4:
                print();
                break;
            case 5:
                saveToAlbum();
                break;
            case 6:
                setGridLayout(false);
                break;
            case 7:
                activity.startActivity(new Intent(activity, BatchEditActivity.class));
                break;
            default:
                break;
        }
    }

    /** Shows the page list (true) or the page grid (false) and keeps the choice. */
    void setGridLayout(boolean grid) {
        activity.isGridLayout = grid;
        activity.updateLayoutMode();
        AppInfoUtil.getInstance(activity).putBoolean("_key_list_one_is_grid", grid);
    }

    /** Puts the pages (as shown) into the device's picture album. */
    void saveToAlbum() {
        ArrayList<String> docs = new ArrayList<>();
        docs.add(activity.listFilePath);
        int saved = 0;
        for (String image : ImageListOne.getImagesFromDocs(docs)) {
            try {
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), image, new File(image).getName(), null);
                saved++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ToastHelper.show(activity, activity.getString(com.me.maccount.R.string.alert_saved_to_album, saved));
    }

    /** Writes the pages into a PDF in the background, then hands it to the system's printing. */
    void print() {
        final ArrayList<String> docs = new ArrayList<>();
        docs.add(activity.listFilePath);
        activity.showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String pdf = FileUtils.getCachePath("print_" + System.currentTimeMillis() + ".pdf");
                final boolean ok = PdfGenerator.write(activity, pdf, ImageListOne.getImagesFromDocs(docs));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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
