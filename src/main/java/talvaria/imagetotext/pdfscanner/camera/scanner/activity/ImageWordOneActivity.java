/*
 * Previews a document's images and runs an image-to-Word conversion for them; the document is a
 * JSON file whose path comes from shared data under "open_list_path". onCreate builds the list of
 * images from that file's "img" array, or from a selection or clip list when one is present, and
 * shows them in a zoomable list. The done button opens the result screen if a conversion is
 * already stored. Otherwise it starts a download when wordUrl is set, or starts PDF creation with
 * a simulated progress timer once the login and daily-limit checks pass. onDownload chains the
 * next steps: a finished PDF download triggers the Word download, and a finished Word download
 * renders the PDF pages, saves them and records everything in the JSON. The converting flag and
 * progressTimer are shared with the timer task and with status polling.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ocr.ConvertStatusCallback;
import app.ocr.FileDownloadThread;
import app.ocr.FileNameConfirmListener;
import app.ocr.PageScrollListener;
import app.ocr.PdfCreateListener;
import app.ocr.PdfCreateThread;

import util.ActivityRegistry;
import util.ApiUrls;
import util.FileUtils;
import util.HttpHelper;
import util.PrefsUtils;
import util.ToastHelper;

import org.greenrobot.eventbus.Subscribe;
import config.AppConfig;
import app.event.DownloadEvent;
import app.logging.AppLog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ImagePreviewAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfRenderUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.SpacesItemDecoration;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ZoomRecyclerView;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageWordOneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True while a conversion is running, so a second tap on the done button cannot start another;
     * requestWordConversion clears it when it gives up.
     */
    public boolean converting;
    public ArrayList<String> imagePaths;
    public String fileName;
    /**
     * Path of the document JSON file, read from the shared data in onCreate.
     */
    public String openListPath;
    public TextView titleView;
    public ZoomRecyclerView recyclerView;
    public TextView pageIndexView;
    public ImagePreviewAdapter previewAdapter;
    public final String EMPTY = "";
    /**
     * When non-null, the done button downloads from this URL into pdfUrl instead of creating a new
     * PDF.
     */
    public String wordUrl;

    public int currentPage = 1;

    /**
     * Used as the local destination of the first download and compared with the event path in
     * onDownload; it is also the file whose pages are rendered and what is stored as "pdf_path".
     */
    public String pdfUrl;
    /**
     * Set in onDownload to fileName plus ".docx" in the export directory; stays null until the PDF
     * download completes.
     */
    public String wordPath;
    public String wordSourceUrl;

    /**
     * Replaced by each startProgressTimer call and cancelled either by the timer task when it
     * reaches its total or on conversion failure.
     */
    public Timer progressTimer;

    /**
     * Raw list of image names from shared data; when it is non-empty it replaces the document's
     * own image list.
     */
    public ArrayList clipList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obmeren.saomiaowang.hksmqnw.R.layout.as);

        // pageSize is static and shared by all instances, so each new screen resets it to the
        // default.
        pageSize = DEFAULT_PAGE_SIZE;

        titleView = findViewById(com.yalantis.ucrop.R.id.text_title);
        pageIndexView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a_f);
        recyclerView = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.aho);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setEnableScale(true);
        recyclerView.addItemDecoration(new SpacesItemDecoration(PubDevice.dip2px(this, 12)));

        recyclerView.addOnScrollListener(new PageScrollListener(this));

        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ka).setOnClickListener(this);

        TextView doneButton = findViewById(R.id.btn_done);
        // The button label depends on whether the document JSON already holds a non-empty "word"
        // result.
        doneButton.setText(hasConvertedResult() ? getString(R.string.view_result) : getString(R.string.image_to_word_start));

        ActivityRegistry.register(this);

        if (MainActivity.getSharedData(this).get("image_clip_list") != null){
            clipList = (ArrayList) MainActivity.getSharedData(this).get("image_clip_list");
        } else {
            clipList = new ArrayList();
        }

        // Compared with openListPath further down: when the open document is the camera file, its
        // image names are resolved through the camera path instead of resolveImagePath.
        String cameraFilePath = FileUtils.getCameraPath("camera_file");
        openListPath = (String) MainActivity.getSharedData(this).get("open_list_path");
        AppLog.debug("filePath: " + openListPath);
        fileName = ActivityRegistry.getFileName(openListPath);
        titleView.setText(fileName);

        String docJson = FileUtils.readFileText(openListPath);
        ArrayList<String> filePaths = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(docJson);
            JSONArray imgList = jsonObject.getJSONArray("img");

            // A selection stored in shared data replaces the document's "img" list with exactly
            // the selected names.
            if (MainActivity.getSharedData(this).get("image_selected_item") != null) {
                List<String> selectedItems = (List<String>) MainActivity.getSharedData(this).get("image_selected_item");
                imgList = new JSONArray();
                for (String str : selectedItems) {
                    imgList.put(str);
                }
            }

            // Applied after the selection, so a non-empty clip list wins: with img [a,b,c],
            // selection [b] and clip [x], only x is shown.
            if (!clipList.isEmpty()) {
                imgList = new JSONArray();
                Iterator iterator = clipList.iterator();
                while (iterator.hasNext()) {
                    imgList.put((String)iterator.next());
                }
            }

            AppLog.debug("imgs: " + imgList.toString());

            for (int i = 0; i < imgList.length(); i++) {
                String imgName = imgList.getString(i);
                String imgPath;
                if (openListPath.equals(cameraFilePath)) {
                    imgPath = FileUtils.getCameraPath(imgName);
                } else {
                    imgPath = FileUtils.resolveImagePath(imgName);
                }
                String editImgPath;
                // The suffix of the edited copy depends on the screen: "_temp" on the image-list
                // screen, "_crop" on the camera screen and "_edit" anywhere else.
                if (isImageListScreen()) {
                    AppLog.debug("loadImages11111111111");
                    editImgPath = imgPath + "_temp";
                } else if (isCameraScreen()) {
                    editImgPath = imgPath + "_crop";
                } else {
                    AppLog.debug("loadImages222222");
                    editImgPath = imgPath + "_edit";
                }

                File file = new File(editImgPath);
                // For a resolved path "/d/a" on another screen, "/d/a_edit" is tried first, then
                // "/d/a_crop", and "/d/a" is kept if neither exists.
                if (file.exists()) {

                    // 存在编辑后的图片
                    imgPath = editImgPath;
                    AppLog.debug("loadImages33333333");
                } else {
                    // 否则使用裁剪后的图片
                    String cropImgPath = imgPath + "_crop";
                    File cropFile = new File(cropImgPath);
                    if (cropFile.exists()) {
                        AppLog.debug("loadImages4544444");
                        imgPath = cropImgPath;
                    }
                }

                filePaths.add(imgPath);
            }
        } catch (JSONException e) {
            AppLog.debug("JSONException:" + e);
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        imagePaths = filePaths;
        previewAdapter = new ImagePreviewAdapter(this);
        previewAdapter.dataList = imagePaths;
        recyclerView.setAdapter(previewAdapter);

        // The page indicator starts at page 1 and is only set when there is at least one image.
        if (previewAdapter.getItemCount() > 0) {
            pageIndexView.setText("1/" + previewAdapter.getItemCount());
        }
    }

    /**
     * Returns true only when the document JSON parses and has a non-empty "word" array, and, if a
     * selection exists in shared data, when "img" has exactly one entry. A parse error or a
     * missing "word" key yields false.
     */
    public final boolean hasConvertedResult() {
        String docJson = FileUtils.readFileText((String) MainActivity.getSharedData(this).get("open_list_path"));
        try {
            JSONObject jsonObject = new JSONObject(docJson);
            JSONArray jsonArray = jsonObject.getJSONArray("img");

            if (MainActivity.getSharedData(this).get("image_selected_item") != null) {
                if (jsonArray.length() != 1) {
                    return false;
                }
            }

            if (!jsonObject.has("word")) {
                return false;
            }

            if (jsonObject.getJSONArray("word").length() == 0) {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        ActivityRegistry.unregister(this);
    }

    @Override
    public final void loginSuccessRefreshView() {
        // Null check because the adapter is only created at the end of onCreate.
        if (previewAdapter != null) {
            previewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            onBackPressed();
        } else if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.ka) {
            // Rename dialog pre-filled with the current file name; FileNameConfirmListener
            // receives the confirmed input.
            DialogInputMore dialog = new DialogInputMore(ImageWordOneActivity.this);
            dialog.title = getString(R.string.image_new_file_hint);
            dialog.addItem(getString(R.string.input_hint_file_name), fileName);
            dialog.confirmListener = new FileNameConfirmListener(this, dialog);
            dialog.show();
        } else if (v.getId() == R.id.btn_done) {
            // Login is required unless guests are allowed by configuration.
            if (!AppConfig.isGuestAllowed() && !UserResultData.isLogin()) {
                showLoginDialog(ImageWordOneActivity.this);
                return;
            }

            if (hasConvertedResult()) {
                startActivity(new Intent(this, ImageWordTwoActivity.class));
            } else {
                // A known wordUrl skips conversion; the result arrives later through onDownload as
                // a DownloadEvent.
                if (wordUrl != null) {
                    FileDownloadThread downloadThread = new FileDownloadThread(wordUrl, pdfUrl);
                    downloadThread.start();
                } else {
                    boolean allowed = true;
                    // With the VIP check on, a non-VIP user may continue only while today's
                    // "image2word" count is below the daily limit. For example, a count of 2 with
                    // a limit of 3 is allowed, and a count of 3 shows the VIP dialog instead.
                    int dailyLimit = AppConfig.dailyFreeLimit;
                    String hint = ImageWordOneActivity.this.getString(com.yalantis.ucrop.R.string.a_v_content);
                    if (AppConfig.vipCheckEnabled) {
                        boolean isVip = UserResultData.isVip(ImageWordOneActivity.this);
                        if (!isVip) {
                            int today = PrefsUtils.getInt2(this, BaseActivity.buildDailyKey("image2word"));
                            AppLog.debug("today_use:" + today + ", " + dailyLimit);
                            isVip = today < dailyLimit;
                        }
                        allowed = isVip;
                        if (!allowed) {
                            showVipDialog("VIP_FROM_IMAGE_WORD", hint);
                        }
                    }
                    if (allowed) {
                        String pdfName = System.currentTimeMillis() + ".pdf";
                        String pdfPath = FileUtils.getExportDir(pdfName);

                        // Repeated taps during a running conversion return here without starting
                        // another thread or timer.
                        if (converting) {
                            return;
                        }
                        converting = true;

                        // With 30 steps at 100 ms each, the loading text counts from 0% to 30% in
                        // about three seconds, whatever the real progress is.
                        int convertTotal = 30;
                        int timeSpace = 100;
                        String waitHint = getString(R.string.uploading);

                        startProgressTimer(waitHint, 0, convertTotal, timeSpace);

                        // The new PDF is written to a timestamp-named file in the export
                        // directory; the listener is given the same path.
                        PdfCreateListener listener = new PdfCreateListener(this, pdfPath);
                        PdfCreateThread mPdfThread = new PdfCreateThread(this, pdfPath, listener);
                        mPdfThread.start();
                    }
                }
            }
        }
    }

    /**
     * Polls the conversion status for urlKey. Once retry exceeds 30 it stops the progress timer,
     * ends the conversion, hides loading and reports failure without sending a request.
     */
    public static void requestWordConversion(int retry, ImageWordOneActivity activity, String urlKey) {
        AppLog.debug("key:"+urlKey+",count = " + retry);
        if (retry > 30) {
            Timer timer = activity.progressTimer;
            if (timer != null) {
                timer.cancel();
            }
            // Clearing the flag lets the done button start a new conversion after a failure.
            activity.converting = false;
            activity.hiddenLoading();
            ToastHelper.show(R.string.convert_fail, activity);
        } else {
            ConvertStatusCallback listener = new ConvertStatusCallback(retry, activity, urlKey);
            // The status URL is the base status URL followed directly by the key, sent with the
            // user token and the "isforceIdentify" flag.
            String url = ApiUrls.tiConvertStatusUrl + urlKey;

            HashMap<String, String> params = new HashMap<>();
            params.put("token", UserResultData.getToken());
            params.put("isforceIdentify", "1");
            HttpHelper.requestWithParams(activity, url, params, listener);
        }
    }

    /**
     * Delivered on the main thread. The PDF event must come first, because wordPath stays null
     * until it is handled; events for any other path are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownload(DownloadEvent event) {
        if (event.success) {
            if (event.path.equals(pdfUrl)) {
                // The Word file is named after the document title and saved to the export
                // directory; its completion arrives as a second event with this path.
                String docName = fileName + ".docx";
                wordPath = FileUtils.getExportDir(docName);
                FileDownloadThread listener = new FileDownloadThread(wordSourceUrl, wordPath);
                listener.start();
            } else if (event.path.equals(wordPath)) {
                AppLog.debug("onDownload: " + event.path);

                // Created on the main thread, so handleMessage runs there and may update the UI
                // and start the result screen.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        List<Bitmap> pages = (List< Bitmap>) msg.obj;
                        AppLog.debug("createDoc1: " + pages.size());

                        String filePath = (String) MainActivity.getSharedData(ImageWordOneActivity.this).get("open_list_path");
                        String docJson = FileUtils.readFileText(filePath);

                        try {
                            JSONObject jsonObject = new JSONObject(docJson);
                            JSONArray imgList = jsonObject.getJSONArray("img");

                            AppLog.debug("createDoc2: " + imgList.length());

                            JSONArray imageList = new JSONArray();

                            // With a selection, one rendered page is saved per selected item by
                            // index; otherwise every rendered page is saved, each under a fresh
                            // image id.
                            if (MainActivity.getSharedData(ImageWordOneActivity.this).get("image_selected_item") != null) {
                                List<String> selectList = (List<String>) MainActivity.getSharedData(ImageWordOneActivity.this).get("image_selected_item");
                                for (int i = 0; i < selectList.size(); i++) {
                                    String imageName = FileUtils.newImageId();
                                    String fileName = FileUtils.resolveImagePath(imageName);
                                    FileUtils.saveBitmap(fileName, pages.get(i));
                                    imageList.put(imageName);
                                }
                            } else {
                                for (int j = 0; j < pages.size(); j++) {
                                    String imageName = FileUtils.newImageId();
                                    String fileName = FileUtils.resolveImagePath(imageName);
                                    FileUtils.saveBitmap(fileName, pages.get(j));
                                    imageList.put(imageName);
                                }
                            }

                            // Writing a non-empty "word" array is what makes hasConvertedResult
                            // return true on later visits.
                            jsonObject.put("word_path", wordPath);
                            jsonObject.put("pdf_path", pdfUrl);
                            jsonObject.put("word", imageList);

                            FileUtils.writeFile(filePath, jsonObject.toString());
                            hiddenLoading();
                            startActivity(new Intent(ImageWordOneActivity.this, ImageWordTwoActivity.class));
                            // Finishing removes this screen, so going back from the result screen
                            // skips it.
                            ImageWordOneActivity.this.finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                // Rendering runs off the main thread; the bitmaps are copied into a new list and
                // handed to the handler in one message.
                new Thread() {
                    @Override
                    public void run() {
                        List<Bitmap> imgList;
                        ArrayList<Bitmap> bitmapImageList = new ArrayList<>();
                        imgList = (List<Bitmap>) PdfRenderUtils.renderPages(pdfUrl, new ProgressCallback());
                        for (Bitmap bitmap : imgList) {
                            bitmapImageList.add(bitmap);
                        }
                        Message message = new Message();
                        message.obj = bitmapImageList;
                        handler.sendMessage(message);
                    }
                }.start();
            }
        } else {
            // Any failed download hides loading and reports failure, whichever stage it belongs
            // to.
            hiddenLoading();
            ToastHelper.show(R.string.convert_fail, ImageWordOneActivity.this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes the previews each time the screen returns to the foreground.
        if (previewAdapter != null) {
            previewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A 1×1 rectangle used as the starting page size.
     */
    public static final com.itextpdf.text.Rectangle DEFAULT_PAGE_SIZE = new com.itextpdf.text.Rectangle(0, 0, 1, 1);

    public static com.itextpdf.text.Rectangle pageSize = DEFAULT_PAGE_SIZE;

    /**
     * Cancels any running timer before starting a new one, so only one progress counter advances.
     * The count lives in a one-element array shared with the task and its UI updater; ticks begin
     * at once and repeat every delay milliseconds. For example, start 0, total 30 and delay 100
     * show 1% through 30%.
     */
    public final void startProgressTimer(String prefix, int start, final int total, int delay) {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        progressTimer = new Timer();
        int[] onePercent = new int[]{start};
        ProgressTimerTask timerTask = new ProgressTimerTask(this, onePercent, total, prefix);
        progressTimer.schedule(timerTask, 0, delay);
    }
}
