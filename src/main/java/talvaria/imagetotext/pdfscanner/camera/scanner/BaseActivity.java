/*
 * Base screen for the scanner's activities. It sets up window styling, theme and the OCR endpoint
 * on creation, and gates paid features on VIP status or per-day usage counters kept in preferences
 * under date-stamped keys. It also turns saved documents (JSON files listing image names) into
 * image paths and hands them to PDF, preview, print, zip and share flows. Several of these flows
 * run work on a background thread and report back through a Handler bound to the calling thread.
 * Chained PDF conversions use the shared pdfPaths list: its size is the index of the next item to
 * convert, and once every item is done the whole set is zipped.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import util.PdfGenerator;
import util.PdfPrintAdapter;
import util.AppInfoUtil;
import util.ViewInflater;
import util.ToastHelper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.ads.AppConstants;
import app.logging.AppLog;
import app.ocr.StringUtils;
import prefs.AppPreferences;
import config.AppConfig;
import pdf.PdfSettings;
import app.systembars.NavBarHelper;
import app.systembars.StatusBarHelper;
import util.ActivityRegistry;
import util.ApiCalls;
import util.ApiUrls;
import util.FileUriHelper;
import util.FileUtils;
import util.PrefsUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AboutActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageLongActivity2;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFPreviewRecycleActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.SavedFilePopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShare;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.share.ShareTask;

import com.itextpdf.text.Rectangle;
import com.me.maccount.PaySEventUtils;
import com.obmeren.channel.activity.LibBaseActivity;
import com.obmeren.channel.activity.LibVipActivity;
import com.obmeren.channel.activity.LibVipActivity2;
import com.obmeren.channel.activity.LibVipActivity3;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.publicklib.model.VipDialog;
import com.obmeren.saomiaowang.hksmqnw.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends LibBaseActivity {

    /**
     * Most recent list passed to showShareDialog or showSelectDialog.
     */
    public List<String> selectedPaths;

    public boolean selectionMode;
    public static final int DEFAULT_CODE =0;

    /**
     * Output paths of a chained PDF conversion. Its size is the index of the next input to
     * convert, so callers clear it before starting a chain.
     */
    public List<String> pdfPaths = new ArrayList<>();


    /**
     * Styles the status and navigation bars: light status-bar icons over a transparent bar, dark
     * navigation icons, and both bars tinted with the skin's toolbar colour.
     */
    @Override
    public void initBar() {
        StatusBarHelper.setLightStatusBar(this.getWindow(), true);
        StatusBarHelper.setTransparent(getWindow());
        NavBarHelper.setLightNavigationBar(getWindow(), false);
        StatusBarHelper.setStatusBarColor(this, ViewInflater.getColor(this, "color_toolbar_top"));
        this.getWindow().setNavigationBarColor(ViewInflater.getColor(this, "color_toolbar_top"));

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-VIP users with a secure level of 5 or less get FLAG_SECURE, which blocks screenshots
        // and screen recording of this window.
        if (!UserResultData.isVip() && AboutActivity.secureLevel <= 5) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Reads the stored theme colour and applies it before initBar, so the bar styling runs
        // after the theme is set.
        themeColor = AppPreferences.getInstance(this).getThemeColor();
        ActivityRegistry.applyThemeColor(this, themeColor);
        mActivity = this;
        initBar();

        // Users with no member points are sent to the general OCR endpoint. Users with points
        // above zero get the accurate endpoint.
        if (AppInfoUtil.getInstance(this).getInt("memberPoints",0)<=0){
            ApiUrls.ocrUrl = "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic?detect_direction=true&paragraph=true&access_token=";
        }else {
            ApiUrls.ocrUrl = "https://aip.baidubce.com/rest/2.0/ocr/v1/accurate_basic?detect_direction=true&paragraph=true&access_token=";
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isActive is lowered on pause and raised on resume, so it is true only while the screen
        // is in the foreground.
        isActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        // Skin is reapplied on every resume, so a skin change made on another screen shows up when
        // the user comes back.
        setSkin();
    }

    @Override
    public void loginSuccessRefreshView() {
    }


    @Override
    public void setSkin() {
        ViewInflater.applySkin(this, getWindow().getDecorView());
    }


    /**
     * Confirming the dialog starts login. Cancelling just closes it.
     */
    @Override
    public void showLoginDialog(final Context context) {
        final DialogCheck dialog = new DialogCheck(context);
        dialog.setTitle(getString(com.me.maccount.R.string.please_login));
        dialog.setContent(getString(com.me.maccount.R.string.please_login_msg));
        dialog.setButtonText(getString(com.me.maccount.R.string.my_login));
        dialog.listener = new DialogCheck.CheckListener() {
            @Override
            public void onCancle() {

            }

            @Override
            public void onDone() {
                login();
            }
        };
        dialog.show();
    }


    /**
     * When login is forced, a missing login or a UUID-only login is sent to login instead of the
     * VIP page. Otherwise vipPageType selects the page: 10 opens LibVipActivity3, 2 opens
     * LibVipActivity2, and any other value opens LibVipActivity.
     */
    public final void openVipPage() {
        AppLog.log("isForeLogin:" + AppConfig.forceLogin);
        if (AppConfig.forceLogin) {
            if (!UserResultData.isLogin() || UserResultData.isLoginByUUID()) {
                login();
                return;
            }
        }
        logEvent("tovip_share_dialog_remove_water");
        if (AppConfig.vipPageType == 10) {
            Intent intent = new Intent(this, LibVipActivity3.class);
            startActivity(intent);
        } else if (AppConfig.vipPageType == 2) {
            Intent intent = new Intent(this, LibVipActivity2.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LibVipActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 检测是否登录
     *
     * @return 是否登录
     */
    @Override
    public final boolean openLogin() {
        // Returns false and starts login when a login prompt is due. Otherwise returns true.
        if (UserResultData.shouldShowLogin()) {
            login();
            return false;
        }
        return true;
    }



    /**
     * Same as checkVipWithHint with an empty hint, so no toast is shown before the VIP page opens.
     */
    public final boolean checkVip() {
        return checkVipWithHint("");
    }


    public final boolean checkVipWithHint(String errorHint) {
        // With VIP checks disabled, every user passes. A non-VIP user is shown the hint (if one is
        // given), sent to the VIP page, and false is returned.
        if (!AppConfig.vipCheckEnabled) return true;
        if (!UserResultData.isVip(this)) {
            if (!TextUtils.isEmpty(errorHint)) {
                ToastHelper.showNotice(this, errorHint);
            }
            openVipPage();
            return false;
        }
        return true;
    }

    /**
     * Text recognition first requires login when loginMode is 2 and guests are not allowed.
     * vipType is set only after that gate passes, and before the check-disabled shortcut.
     */
    public final boolean checkTextVip() {
        // 文本识别需要登录
        if (AppConfig.loginMode == 2 &&
                !AppConfig.isGuestAllowed() &&
                !UserResultData.isLogin()) {
            showLoginDialog(this);
            return false;
        }

        vipType = 1;
        if (!AppConfig.vipCheckEnabled) return true;

        boolean allowed;
        if (UserResultData.isVip(this)) {
            allowed = true;
            // When guests are not allowed, a VIP user's auto-detect language is replaced with
            // CHN_ENG.
            if (!AppConfig.isGuestAllowed() && "auto_detect".equals(AppConstants.ocrLanguage)) {
                AppConstants.ocrLanguage = "CHN_ENG";
            }
        } else {
            // Non-VIP users get a daily quota, and an allowed call uses one unit of it. With a
            // limit of 3: the counts 0, 1 and 2 pass and become 1, 2 and 3, so the fourth call
            // that day is refused.
            String key = buildDailyKey("text");
            int todayUse = PrefsUtils.getInt2(this, key);
            allowed = todayUse < AppConfig.textDailyLimit;
            if (allowed) {
                PrefsUtils.putInt2(this, todayUse + 1, key);
            }
        }

        if (!allowed) {
            showVipDialog("VIP_FROM_TEXT");
            return false;
        }
        return true;
    }

    /**
     * Same shape as the text check, with the excel quota. Here the count is only read; raising it
     * is left to recordUsage.
     */
    public final boolean checkExcelVip() {
        vipType = 2;
        if (!AppConfig.vipCheckEnabled) return true;

        boolean allowed;
        if (UserResultData.isVip(this)) {
            allowed = true;
        } else {
            String key = buildDailyKey("excel");
            int todayUse = PrefsUtils.getInt2(this, key);
            allowed = todayUse < AppConfig.excelDailyLimit;
        }

        if (!allowed) {
            showVipDialog("VIP_FROM_EXCEL");
            return false;
        }
        return true;
    }

    /**
     * Quota check for the shijuan feature; the count is only read here. The current count and the
     * limit are logged before the comparison.
     */
    public final boolean checkShijuanVip() {
        vipType = 5;
        if (!AppConfig.vipCheckEnabled) return true;

        boolean allowed;
        if (UserResultData.isVip(this)) {
            allowed = true;
        } else {
            String key = buildDailyKey("shijuan");
            int todayUse = PrefsUtils.getInt2(this, key);
            AppLog.log(StringUtils.concatUsage("today_use:", todayUse, ", ").append(AppConfig.shijuanDailyLimit)
                    .toString());
            allowed = todayUse < AppConfig.shijuanDailyLimit;
        }

        if (!allowed) {
            showVipDialog("VIP_FROM_SHIJUAN");
            return false;
        }
        return true;
    }

    /**
     * 去水印VIP检测
     *
     * @return false 不是VIP，去开通VIP，true是vip
     */
    public final boolean checkWatermarkRemovalVip() {
        vipType = 21;
        if (!AppConfig.vipCheckEnabled) return true;

        boolean allowed;
        if (UserResultData.isVip(this)) {
            allowed = true;
        } else {
            // A non-VIP user passes only while today's watermark_removal count is still 0.
            String key = buildDailyKey("watermark_removal");
            int todayUse = PrefsUtils.getInt2(this, key);
            allowed = todayUse < 1;
        }

        if (!allowed) {
            showVipDialog("VIP_FROM_WATER_MARK_REMOVAL");
            return false;
        }
        return true;
    }

    public final boolean checkWorkCheckVip() {
        vipType = 21;
        if (!AppConfig.vipCheckEnabled) return true;

        boolean allowed;
        if (UserResultData.isVip(this)) {
            allowed = true;
        } else {
            // A non-VIP user passes while today's work_check count is below 20.
            String key = buildDailyKey("work_check");
            int todayUse = PrefsUtils.getInt2(this, key);
            allowed = todayUse < 20;
        }

        if (!allowed) {
            showVipDialog("VIP_FROM_WORK_CHECK");
            return false;
        }
        return true;
    }


    /**
     * Adds one to today's counter for the given type, using the application context so it can be
     * called without an activity.
     */
    public static void recordUsage(String type) {
        String key = buildDailyKey(type);
        int todayUse = PrefsUtils.getInt2(PubBaseApplication.instance, key);
        PrefsUtils.putInt2(PubBaseApplication.instance, todayUse + 1, key);
    }

    /**
     * The key is the type, an underscore and the current local date as yyyyMMdd; for excel that is
     * "excel_" plus eight digits. A new key each day means every counter starts again from zero on
     * a new day.
     */
    public static String buildDailyKey(String type) {
        return StringUtils.join(type, "_", new SimpleDateFormat("yyyyMMdd").format(new Date()));
    }



    /**
     * 是否从图片列表页跳转栈
     */
    public final boolean isImageListScreen() {

        // getCallingActivity is non-null only when this screen was started for a result. Otherwise
        // the name is empty and this returns false.
        return getCallingClassName().equals(ImageListActivity.class.getName());
    }

    /**
     * 是否从相机跳转栈
     */
    public final boolean isCameraScreen() {

        return getCallingClassName().equals(CameraActivity.class.getName());


    }

    public final boolean isVipUser() {

        // Reports every user as VIP when VIP checks are disabled.
        if (!AppConfig.vipCheckEnabled) return true;
        boolean vipPaid = UserResultData.isVip(this);
        return vipPaid;
    }


    /**
     * Expands the document files into their image paths, then builds a PDF from those images
     * asynchronously.
     */
    public final void createPdfFromPaths(List<String> ids) {
        createPdfAsync(getImagesFromDocs(ids));
    }


    public final void openLongImage(List<String> docPathList, String capturePathName, boolean isDoc) {
        ArrayList<String> imgList;

        if (isDoc) {
            imgList = getImagesFromDocs(docPathList);
        } else {
            // When isDoc is false, the list must already be an ArrayList, or this cast throws
            // ClassCastException.
            imgList = (ArrayList<String>) docPathList;
        }

        Intent viewImageIntent = new Intent(this, ImageLongActivity2.class);
        viewImageIntent.putStringArrayListExtra("image_list", imgList);
        viewImageIntent.putExtra("name", capturePathName);

        startActivity(viewImageIntent);

    }


    public static void createPdfFromList(BaseActivity activity, List<String> pathList) {


        // checkVip opens the VIP page itself when it fails, so nothing else happens here in that
        // case. An empty selection only shows a toast.
        if (activity.checkVip()) {

            if (pathList.size() == 0) {
                ToastHelper.showToast(activity, "请选择需要保存的图片");
            } else {
                activity.showLoading();
                ConvertCallback callback = new ConvertCallback(activity);
                new SavePdfThread(activity, pathList, callback).start();
            }

        }
    }


    public static void openPdfPreview(BaseActivity activity, List<String> list, boolean isDoc, String pdfName) {
        ArrayList<String> imagePaths;
        if (isDoc) {
            imagePaths = getImagesFromDocs(list);
        } else {
            // Same ArrayList precondition as in openLongImage.
            imagePaths = (ArrayList<String>) list;
        }
        Intent intent = new Intent(activity, PDFPreviewRecycleActivity.class);
        intent.putStringArrayListExtra("image_list", imagePaths);
        intent.putExtra("pdf_name", pdfName);
        activity.startActivity(intent);
    }


    public static ArrayList<Bitmap> decodeBitmaps(List<String> pathList) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (String path : pathList) {
            // BitmapFactory.decodeFile returns null for a file it cannot decode, so the result can
            // hold null entries. It always has one slot per input path.
            bitmaps.add(BitmapFactory.decodeFile(path));
        }
        return bitmaps;
    }


    public final void exportFolder(ArrayList<String> pathList) {
        if (pathList.isEmpty()) {
            ToastHelper.showNotice(BaseActivity.this, "空文件夹，导出失败");
            return;
        }

        // Clears pdfPaths so the chained conversion starts at index 0. A null file name makes each
        // target a fresh unique path.
        pdfPaths.clear();
        createAndSharePdf(null, pathList);
    }


    public final void createAndSharePdf(String fileName, List<String> pathList) {

        if (pathList == null || pathList.size() == 0) {
            return;
        }



        // Converts one image per call: the item at index pdfPaths.size(). With three paths and two
        // PDFs already made, this picks the third path.
        String path = pathList.get(pdfPaths.size());
        String pdfPathTarget;
        if (fileName != null) {
            // With a file name given, the target is the image path with a ".pdf" suffix ensured.
            // Without one, it is a unique ".pdf" path under the root directory.
            pdfPathTarget = StringUtils.ensureSuffix(path, ".pdf");

        } else {
            pdfPathTarget = FileUtils.getUniquePath(ActivityRegistry.getRootDir() + ".pdf");
        }
        showLoading();
        ConvertDoneHandler handler = new ConvertDoneHandler(this, pdfPathTarget, pathList, fileName);

        ImageToPdfThread thread = new ImageToPdfThread(this, path, pdfPathTarget, handler);

        thread.start();

    }

    /**
     * 生成pdf的异步方法
     */
    public void createPdfAsync(ArrayList<String> list) {
        showLoading();

        CreatePdfCallback callback = new CreatePdfCallback(this);


        CreatePdfThread createPdfThread = new CreatePdfThread(this, list, callback);
        createPdfThread.start();
    }


    public final void showShareDialog(List<String> list, boolean isDoc, String name) {
        if (list == null) {
            ToastHelper.showToast(this, "请选中文档");
            return;
        }
        AppLog.log("dealSelect:" + list);
        selectedPaths = list;
        // PDF-zip sharing is offered only when more than one document is selected as documents.
        boolean multiSelect = list.size() > 1 && isDoc;
        DialogShare dialog = new DialogShare(mActivity);
        List<String> items = isDoc ? getImagesFromDocs(list) : list;
        dialog.items = new ArrayList<>();
        for (String p : items) {
            dialog.items.add(new DialogShare.SelectableItem(p));
        }
        dialog.pdfZipAllowed = multiSelect;
        dialog.listener = new DocShareDialogListener(this, items, isDoc, dialog, name);
        dialog.show();
    }

    /**
     * Like getImagesFromDoc, but keeps only entries whose raw file name (before path resolution)
     * is in imageList. The order of the document's "img" array is kept.
     */
    public static ArrayList<String> getImagesFromDocsFilter(String docPath, List<String> imageList) {
        AppLog.log("getImages docPath:" + docPath);

        ArrayList<String> imgPaths = new ArrayList<>();


        try {

            // If the file is not valid JSON or has no "img" array, the JSONException is caught and
            // the paths gathered so far (possibly none) are returned.
            String docFileString = FileUtils.readFileText(docPath);
            JSONObject doc = new JSONObject(docFileString);

            JSONArray imgArray = doc.getJSONArray("img");

            for (int i = 0; i < imgArray.length(); i++) {
                String filename = imgArray.getString(i);
                if (imageList.contains(filename)) {
                    String path = FileUtils.resolveImagePath(filename);
                    // An "_edit" copy wins over a "_crop" copy, which wins over the original image
                    // file.
                    if (new File(path + "_edit").exists()) {
                        path = path + "_edit";
                    } else if (new File(path + "_crop").exists()) {
                        path = path + "_crop";
                    }
                    imgPaths.add(path);
                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppLog.log("getImages:" + imgPaths);

        return imgPaths;

    }

    /**
     * Concatenates the image paths of all documents, in list order, with the same
     * edit-over-crop-over-original preference.
     */
    public static ArrayList<String> getImagesFromDocs(List<String> docPathList) {
        ArrayList<String> imgPaths = new ArrayList<>();

        // A malformed document is skipped; the remaining documents are still read.
        for (String docPath : docPathList) {
            try {

                String docFileString = FileUtils.readFileText(docPath);
                JSONObject doc = new JSONObject(docFileString);


                JSONArray imgArray = doc.getJSONArray("img");

                for (int i = 0; i < imgArray.length(); i++) {
                    String filename = imgArray.getString(i);
                    String path = FileUtils.resolveImagePath(filename);
                    if (new File(path + "_edit").exists()) {
                        path = path + "_edit";
                    } else if (new File(path + "_crop").exists()) {
                        path = path + "_crop";
                    }
                    imgPaths.add(path);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }


        return imgPaths;
    }

    /**
     * Reads one document's "img" array and returns the resolved path of each image.
     */
    public static ArrayList<String> getImagesFromDoc(String docPath) {
        AppLog.log("getImages docPath:" + docPath);

        ArrayList<String> imgPaths = new ArrayList<>();


        try {

            String docFileString = FileUtils.readFileText(docPath);
            JSONObject doc = new JSONObject(docFileString);

            JSONArray imgArray = doc.getJSONArray("img");

            for (int i = 0; i < imgArray.length(); i++) {
                String filename = imgArray.getString(i);
                String path = FileUtils.resolveImagePath(filename);
                if (new File(path + "_edit").exists()) {
                    path = path + "_edit";
                } else if (new File(path + "_crop").exists()) {
                    path = path + "_crop";
                }
                imgPaths.add(path);

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppLog.log("getImages:" + imgPaths);

        return imgPaths;

    }


    /**
     * Bottom-anchored popup that shows the saved file's location. It has a close button and a
     * button that opens the system document picker.
     */
    public final void showSavedFilePopup(String fileAddress) {
        SavedFilePopup savedFilePopup = new SavedFilePopup(this);
        TextView pathView = (TextView) savedFilePopup.findView(R.id.ado);

        ImageButton closeButton = (ImageButton) savedFilePopup.findView(R.id.f8);
        Button openButton = (Button) savedFilePopup.findView(R.id.fh);

        pathView.setText(fileAddress);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savedFilePopup.hidePopup();
            }
        });
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFileManager();

            }
        });
        savedFilePopup.config.gravity = Gravity.BOTTOM;

        savedFilePopup.showPopup();
    }


    private void openFileManager() {
        // EXTRA_INITIAL_URI is only a hint for where the picker starts. A device without a picker
        // shows a failure toast instead of crashing.
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:smw");// 指定显示的目录
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.showToast(BaseActivity.this, "打开失败");
        }

    }


    /**
     * A null filePath zips every PDF in pdfPaths. A directory is zipped recursively. A single
     * ".pdf" file becomes one entry named after it. Any other file leaves success false.
     */
    public final void zipAndShare(String filePath) {
        AppLog.log("pdfPathList: " + pdfPaths.toString());

        String zipPath = FileUtils.getCachePath(ActivityRegistry.getTimeStamp() + ".zip");

        // The no-argument Handler binds to the calling thread's looper, so this must be called
        // from a looper thread such as the main thread. The result is then handled there.
        Handler handler = new Handler() {

            @Override
            public void handleMessage(@NonNull Message msg) {
                boolean success = (boolean) msg.obj;

                hiddenLoading();

                if (!success) {
                    ToastHelper.showToast(BaseActivity.this, "压缩失败");
                } else {

                    List<String> pathList = new ArrayList<>();
                    pathList.add(zipPath);
                    // The zip is shared with the MIME type looked up from its ".zip" extension.
                    String mimeType = getMimeTypeForPath(zipPath);

                    ShareTask shareTask = new ShareTask(mActivity != null ? mActivity : BaseActivity.this, FileUriHelper.getUrisForPaths(BaseActivity.this, pathList));
                    shareTask.execute(mimeType);
                }
            }
        };

        Thread zipThread = new Thread() {
            @Override
            public void run() {
                boolean success = false;

                if (filePath != null) {
                    File file = new File(filePath);

                    try {
                        FileOutputStream os = new FileOutputStream(zipPath);
                        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(os));

                        if (file.isDirectory()) {
                            // The parent path's length is passed along with the directory.
                            ActivityRegistry.zipDirectory(out, file, file.getParent().length());
                            out.close();
                            success = true;
                        } else {
                            if (file.getAbsolutePath().endsWith(".pdf")) {
                                // Copies the file into the zip entry in 2048-byte chunks until
                                // read returns -1.
                                byte[] data = new byte[2048];
                                int count;

                                FileInputStream fi = new FileInputStream(filePath);
                                BufferedInputStream in = new BufferedInputStream(fi, 2048);
                                ZipEntry entry = new ZipEntry(ActivityRegistry.getFileName(filePath));

                                out.putNextEntry(entry);
                                while ((count = in.read(data, 0, 2048)) != -1) {
                                    out.write(data, 0, count);
                                }
                                in.close();

                                out.close();
                                success = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    success = ActivityRegistry.zipFiles(pdfPaths, zipPath, false);

                }


                // The outcome is sent as a Boolean in Message.obj, including after a caught
                // exception, so the loading indicator is always hidden.
                Message message = new Message();
                message.obj = success;
                handler.sendMessage(message);

            }

        };

        zipThread.start();

    }

    public final void showSelectDialog(ArrayList<String> paths, ArrayList<String> docList, int current, String capturePathName, String calledActivity) {

        selectedPaths = paths;

        DialogShare dialog = new DialogShare(mActivity);
        dialog.items = new ArrayList<>();
        for (String p : paths) {
            // Each item is flagged when its path is also in docList, and the dialog opens with
            // index current selected.
            dialog.items.add(new DialogShare.SelectableItem(p, docList.contains(p)));
        }

        dialog.selectedIndex = current;
        AppLog.log("selectList current: " + current);
        dialog.listener = new SelectDialogListener(this, paths, dialog, capturePathName, calledActivity);
        dialog.show();
    }


    public final void shareFile(String filename) {
        ArrayList<Uri> list = new ArrayList<>();
        // An empty file name adds a null Uri in place of a content Uri.
        list.add(!TextUtils.isEmpty(filename) ? FileUriHelper.getUri(this, filename) : null);
        ShareTask shareTask = new ShareTask(mActivity != null ? mActivity : BaseActivity.this, list);
        shareTask.execute(getMimeTypeForPath(filename));
    }

    /**
     * 单个文件的MIME类型
     */
    public static String getMimeTypeForPath(String filePath) {
        // Wraps the single path in a list so it follows the same lookup as getMimeType.
        ArrayList<String> list = new ArrayList<>();
        list.add(filePath);
        return getMimeType(list);
    }

    public static String getMimeType(ArrayList<String> paths) {
        if (paths.size() > 0) {
            String path = paths.get(0);
            String ext = FileUriHelper.getFileExtension(path);
            if (ext == null) return "file/*";
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            return type == null || type.isEmpty() ? "file/*" : type;
        } else {
            return "file/*";
        }
    }

    public final void shareImages(ArrayList<String> list) {
        String mimeType = getMimeType(list);
        List<Uri> uriList = FileUriHelper.getUrisForPaths(this, list);

        ShareTask shareTask = new ShareTask(mActivity != null ? mActivity : BaseActivity.this, uriList);
        shareTask.execute(mimeType);
    }

    public final void shareImagesOrZip(List<String> list) {
        String zipFileName = null;

        if (list.size() > 9) {
            zipFileName = FileUtils.getCachePath("zip_" + System.currentTimeMillis() + ".zip");
            if (!ActivityRegistry.zipFiles(list, zipFileName, true))
                zipFileName = null;
        }

        if (list.size() > 9 && zipFileName != null) {
            List<String> files = new ArrayList<>();
            String mimeType = getMimeTypeForPath(zipFileName);
            files.add(zipFileName);
            ShareTask shareTask = new ShareTask(mActivity != null ? mActivity : BaseActivity.this, FileUriHelper.getUrisForPaths(this, files));
            shareTask.execute(mimeType);

        } else {
            List<Uri> uriList = FileUriHelper.getUrisForPaths(this, list);
            ShareTask shareTask = new ShareTask(mActivity != null ? mActivity : BaseActivity.this, uriList);
            shareTask.execute("image/*");
        }
    }

    /**
     * Zips the whole list into a timestamped cache file and shares it. If zipping fails, nothing
     * is shared.
     */
    public final void shareAsZip(List<String> list) {
        String zipFileName = FileUtils.getCachePath("zip_" + System.currentTimeMillis() + ".zip");
        if (!ActivityRegistry.zipFiles(list, zipFileName, true))
            zipFileName = null;

        if (zipFileName == null) return;

        List<String> files = new ArrayList<>();
        String mimeType = getMimeTypeForPath(zipFileName);
        files.add(zipFileName);
        ShareTask shareTask = new ShareTask(mActivity != null ? mActivity : BaseActivity.this, FileUriHelper.getUrisForPaths(this, files));
        shareTask.execute(mimeType);
    }

    /**
     * An empty list shows a notice. Otherwise pdfPaths is reset and a worker thread builds the
     * PDFs, reporting to a callback bound to this activity.
     */
    public final void createPdfList(ArrayList<String> list) {

        if (list.isEmpty()) {
            ToastHelper.showNotice(this, "空文件夹，导出失败");
            return;
        }

        pdfPaths.clear();

        if (list.size() == 0) {

            return;
        }
        AppLog.log("createPdfPer: " + list.toString());
        showLoading();
        CreatePdfListCallback callback = new CreatePdfListCallback(this);


        CreatePdfListThread createPdfListThread = new CreatePdfListThread(this, list, callback);
        createPdfListThread.start();


    }


    /**
     * Returns the class name of the activity that started this one for a result, or an empty
     * string.
     */
    public final String getCallingClassName() {
        ComponentName callingComponent = getCallingActivity();
        return callingComponent != null ? callingComponent.getClassName() : "";
    }


    /**
     * Maps doc, xls and ppt to today's pdf_word, pdf_excel and pdf_ppt counters. Any other type
     * reads as 0.
     */
    public final int getTypeUsageCount(String recordType) {


        if ("doc".equals(recordType)) {
            return PrefsUtils.getInt2(BaseActivity.this, buildDailyKey("pdf_word"));
        } else if ("xls".equals(recordType)) {
            return PrefsUtils.getInt2(BaseActivity.this, buildDailyKey("pdf_excel"));
        } else if ("ppt".equals(recordType)) {
            return PrefsUtils.getInt2(BaseActivity.this, buildDailyKey("pdf_ppt"));
        } else {
            return 0;
        }
    }

    /**
     * Uses the same mapping as getTypeUsageCount, and also counts shijuan and image2word under
     * their own names. Unknown types record nothing.
     */
    public static void recordTypeUsage(String recordType) {
        AppLog.log("type===:" + recordType);
        if ("doc".equals(recordType)) {
            recordUsage("pdf_word");

        } else if ("xls".equals(recordType)) {
            recordUsage("pdf_excel");

        } else if ("ppt".equals(recordType)) {
            recordUsage("pdf_ppt");

        } else if ("shijuan".equals(recordType)) {
            recordUsage("shijuan");
        }else if ("image2word".equals(recordType)) {
            recordUsage("image2word");
        }
    }


    /**
     * Resets pdfPaths and starts the chained conversion with srcPath as the file name. Because
     * srcPath is non-null, each image's PDF is placed next to it with a ".pdf" suffix.
     */
    public final void sharePdfZip(String srcPath, ArrayList<String> pathList) {

        pdfPaths.clear();

        AppLog.log("sharePdfZip11: " + pathList.toString());
        AppLog.log("sharePdfZip22: " + pathList.size());


        createAndSharePdf(srcPath, pathList);


    }

    public final void exportDirectory(String capturePathName) {

        // The copy goes into a unique folder under the root directory, named after the source.
        // After the background copy, FolderShareHandler collects the images and shares them.
        String copyPath = FileUtils.getUniquePath(ActivityRegistry.getRootDir() + "/" + ActivityRegistry.getFileName(capturePathName));

        if (!StringUtils.pathExists(copyPath)) {
            new File(copyPath).mkdirs();
        }

        showLoading();

        FolderShareHandler handler = new FolderShareHandler(this, copyPath);

        new FileCopyThread(capturePathName, copyPath, handler).start();


    }

    /**
     * Walks srcDir recursively and adds every file not ending in ".pdf". srcDir must be an
     * existing directory, since listFiles returns null otherwise.
     */
    public static void collectImageFiles(String srcDir, ArrayList<String> files) {

        File[] children = new File(srcDir).listFiles();
        for (File child : children) {
            String childPath = child.getPath();
            if (child.isDirectory()) {
                collectImageFiles(childPath, files);
            } else {

                if (!childPath.endsWith(".pdf")) {
                    files.add(childPath);
                }
            }
        }


    }


    public final void shareText(String text, String mimeType) {
        // The text and the given type go to ShareTask's constructor, while execute is passed
        // "text/plain".
        ShareTask shareTask = new ShareTask(mActivity != null ? mActivity : BaseActivity.this, text, mimeType);
        shareTask.execute("text/plain");
    }

    /**
     * Sends the PDF at path to the system print service in colour mode, using PdfPrintAdapter to
     * supply the pages.
     */
    public final void printPdf(String path) {
        PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
        PrintDocumentAdapter printAdapter = new PdfPrintAdapter(this, path);
        printManager.print("test pdf print", printAdapter, builder.build());
    }


    public final void logEvent(String event) {


        // The event is reported with a callback that ignores the response, so failures are silent.
        ApiCalls.reportEvent(mActivity, event, new EmptyShareCallback());

    }

    /**
     * Converts the documents one at a time into PDFs holding only the images listed in imageNames.
     * Each step picks the document at index pdfPaths.size(), so pdfPaths must be cleared before
     * the first call. With three documents, the steps take indexes 0, 1 and 2, and when the count
     * reaches 3 the PDFs are zipped and shared.
     */
    public final void mergePdfsInBackground(List<String> docPaths, List<String> imageNames) {
        if (docPaths == null || docPaths.size() == 0) {
            return;
        }
        String docPath = docPaths.get(pdfPaths.size());
        String pdfFileName = FileUtils.getBaseName(docPath) + ".pdf";

        // The PDF name comes from the document's base name, made unique so an existing file is not
        // reused.
        String pdfFile = FileUtils.getUniquePath(pdfFileName);
        showLoading();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // One entry is added per document whether or not the PDF was created, so the count
                // always reaches docPaths.size() and the chain ends.
                pdfPaths.add(pdfFile);

                if (pdfPaths.size() == docPaths.size()) {

                    zipAndShare(null);


                } else {

                    mergePdfsInBackground(docPaths, imageNames);

                }
            }

        };

        //启动线程
        Thread thread = new Thread() {
            @Override
            public void run() {


                try {
                    ArrayList<String> images = getImagesFromDocsFilter(docPath, imageNames);
                    // Only the images whose names appear in imageNames go into this
                    // document's PDF.
                    PdfGenerator.createPdf(BaseActivity.this, pdfFile, new Rectangle(0.0F, 0.0F, 1.0F, 1.0F), images, null, false, 0.0f, 0, "", PdfSettings.defaultOption);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Sent after both success and failure, so the chain always moves on to the next
                // document.
                handler.sendEmptyMessage(0);

            }
        };
        thread.start();
    }

    public final void showTipDialog(Activity activity, String buttonText, int messageRes, int imageRes, View.OnClickListener listener) {
        View view = ViewInflater.inflate(null, com.me.maccount.R.layout.dialog_pdf_convert_tip, this);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        dialog.setCanceledOnTouchOutside(false);
        // The later setCancelable(true) overrides the builder's false: back closes the dialog,
        // while touches outside it do not.
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button sureButton = view.findViewById(com.me.maccount.R.id.btn_sure);
        ((TextView) view.findViewById(com.me.maccount.R.id.textview_msg)).setText(messageRes);
        sureButton.setText(buttonText);
        ((ImageView) view.findViewById(com.me.maccount.R.id.tip_imageview)).setImageResource(imageRes);
        view.findViewById(com.me.maccount.R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before the caller's listener runs.
                listener.onClick(v);
            }
        });
        view.findViewById(com.yalantis.ucrop.R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The size is set after show, when the dialog window is laid out, as 300 by 400 dp
        // converted to pixels.
        dialog.getWindow().setLayout(ActivityRegistry.dpToPx(this, 300.0F), ActivityRegistry.dpToPx(this, 400.0F));
    }

    /**
     * Cancelling forwards to the caller's listener (when there is one) and logs an event.
     * Confirming leads to login under the same forced-login rule as openVipPage, or else logs the
     * event and opens the VIP page.
     */
    @Override
    public final void showSavePdfDialog(String event, VipDialog.DialogCheckDoneListner listener) {
        PaySEventUtils.onEvent(event);
        dialogVipCheck = new VipDialog(mActivity != null ? mActivity : BaseActivity.this, R.layout.e9, true);
        dialogVipCheck.setTitle(getString(com.yalantis.ucrop.R.string.a_v_title));
        dialogVipCheck.setContent(getString(com.me.maccount.R.string.a_v_content2));
        dialogVipCheck.setDoneListner(new VipDialog.DialogCheckDoneListner() {
            @Override
            public void onCancle() {
                if (listener != null) {
                    listener.onCancle();
                }
                logEvent("click_create_pdf_share_jixu");
            }

            @Override
            public void onDone() {
                if (AppConfig.forceLogin && (!UserResultData.isLogin() || UserResultData.isLoginByUUID())) {
                    login();
                } else {
                    PaySEventUtils.onEvent("VIP_FROM_PDF_REMOVE_WATER", true);
                    openVipPage();
                    logEvent("tovip_pdf_create_dialog");
                }
            }
        });
        dialogVipCheck.show();
        dialogVipCheck.showCancel(true);
    }
}
