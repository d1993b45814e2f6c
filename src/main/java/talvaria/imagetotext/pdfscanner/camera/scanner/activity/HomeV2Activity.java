/*
 * Runs the home screen, which holds a swipeable pager with a document list on the first page and a
 * PDF list on the second; the PDF page and its tab appear only when ads are disabled. Taps on
 * either list, the tab buttons and the list header all come back to onClick or the list item
 * listeners, which open the camera, media or PDF screens, folder dialogs, the sort popup or edit
 * mode. On each resume the activity rebuilds the document list from storage, re-sorts it by the
 * order saved under "last_order", and registers with ScanFileWatcher. It unregisters on pause. The
 * static instance points at the live screen from onCreate or onResume until onDestroy.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import ocr.AdmobIntListener;
import ocr.MoveSelectedHandler;
import ocr.CreateTypeListener;
import app.ocr.HomeSelectListener;
import app.ocr.HomeUpdateHandler;
import ocr.FolderMenuListener;
import ocr.DocMenuListener;
import ocr.MergeNameConfirmListener;
import ocr.NewFolderConfirmListener;
import ocr.OpenFolderHandler;
import app.ocr.PasswordDialogHandler;
import ocr.DeleteSelectedHandler;
import ocr.PdfSaveHandler;

import app.popup.ItemMenuDialog;
import app.popup.ListPopupDialog;

import app.logging.AppLog;

import cos.credential.ScanFileWatcher;

import config.AppConfig;

import events.MergeEvent;

import util.ActivityRegistry;
import util.PermissionHolder;
import util.FileSortComparator;
import util.FileUtils;
import util.PrefsUtils;
import util.ViewInflater;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.CameraRouter;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.MergePopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ReloadListView;

import com.google.gson.Gson;
import com.me.maccount.PaySEventUtils;
import com.me.maccount.R;
import com.module.zjz.ZjzTypesActivity;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Listens to ScanFileWatcher only while in the foreground: it registers in onResume and is removed
 * in onPause.
 */
public class HomeV2Activity extends DocListActivity implements ScanFileWatcher.FileChangeListener {

    /**
     * Set in onCreate and again in onResume, and cleared in onDestroy, so it is null whenever no
     * home screen is alive.
     */
    public static HomeV2Activity instance;
    public PdfListReloadListView pdfListView;
    public ViewPager viewPager;
    /**
     * Holds 0 for the document page and 1 for the PDF page. Both onPageSelected and the tab clicks
     * keep it in step with the pager, and updateTabStyle reads it to decide which tab looks
     * selected.
     */
    public int currentTab = 0;
    public Button secondTab;
    public ImageButton vipButton;
    public View headerView;
    public int selectedPosition = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        reInit(PubBaseMainActivity.activity);
        ActivityRegistry.register(this);
        setContentView(com.obmeren.saomiaowang.hksmqnw.R.layout.a4);
        if (AppConfig.isAdEnabled()) {
            // Loads the AdMob interstitial only when ads are enabled, the same flag that hides the
            // PDF page and its tab.
            loadAdmobInt(this, "", new AdmobIntListener());
        }
        AppLog.log("111");
        secondTab = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ft);

        vipButton = (ImageButton) findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.kn);
        // The header is inflated separately and also stored on docListView.headerView, because it
        // is not part of the activity layout and setSkin must reach it to restyle it.
        docListView = new DocListReloadListView(this);
        headerView = View.inflate(this, com.obmeren.saomiaowang.hksmqnw.R.layout.gt, null);
        docListView.addHeaderView(headerView);
        docListView.headerView = headerView;
        // Pull-to-refresh does not reload the list directly; it asks ScanFileWatcher to report a
        // change to its registered listeners.
        docListView.setonRefreshListener(new ReloadListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ScanFileWatcher.notifyChanged();
            }

            @Override
            public void onLoadMore() {

            }
        });

        docListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps while the list is empty or not yet filled, so the index lookup
                // below cannot go out of range.
                if (docListView.items == null || docListView.items.size() == 0) {
                    return;
                }
                try {
                    // Uses id rather than position because position also counts the header view
                    // added above; the cast treats the adapter's ids as indices into items.
                    JSONObject info = (JSONObject) docListView.items.get((int) id);
                    // Folders ignore taps in edit mode, since only files can be selected there.
                    // Outside edit mode, folders and files both go through the same password
                    // check.
                    if (info.getInt("is_folder") == 1) {
                        if (docListView.getEditMode()) {
                            return;
                        }
                        String pathStr = info.getString("path");
                        // A fresh single-entry pendingPaths makes index 0 the tapped path, which
                        // is the index handed to checkPasswordAt.
                        pendingPaths = new ArrayList();
                        pendingPaths.add(pathStr);
                        checkPasswordAt(0, new OpenFolderHandler(HomeV2Activity.this, pathStr));
                    } else {
                        if (docListView.getEditMode()) {
                            toggleSelected(view, info);
                        } else {
                            String pathStr = info.getString("path");
                            pendingPaths = new ArrayList();
                            pendingPaths.add(pathStr);
                            checkPasswordAt(0, new OpenFolderHandler(HomeV2Activity.this, pathStr));
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });


        pdfListView = new PdfListReloadListView(this);
        // Each PDF entry needs "path" and "name"; a missing key throws, and the tap then does
        // nothing beyond the printed trace.
        pdfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (pdfListView.items == null || pdfListView.items.size() == 0) {
                    return;
                }
                try {
                    JSONObject info = (JSONObject) pdfListView.items.get((int) id);
                    Intent intent = new Intent(mActivity, PDFPreviewRecycleActivity.class);
                    intent.putExtra("pdf_path", info.getString("path"));
                    intent.putExtra("pdf_name", info.getString("name"));
                    startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // The pager's adapter picks its pages from the two list views built above, so they must
        // exist before setAdapter.
        viewPager = findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.agv);
        HomePagerAdapter adapter = new HomePagerAdapter();
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentTab in step when the user swipes instead of tapping a tab button.
                currentTab = position;
                updateTabStyle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Every view registered below, including the header buttons, routes its taps to this
        // activity's onClick.
        initSelectBar();


        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fs).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ft).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.j3).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.kn).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.hn).setOnClickListener(this);
        findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ez).setOnClickListener(this);
        findViewById(R.id.media).setOnClickListener(this);

        headerView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fy).setOnClickListener(this);
        headerView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fz).setOnClickListener(this);
        headerView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fu).setOnClickListener(this);
        headerView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fw).setOnClickListener(this);
        headerView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.vi).setOnClickListener(this);
        headerView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.w6).setOnClickListener(this);
        headerView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.wh).setOnClickListener(this);
        headerView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.aeb).setOnClickListener(this);

        // The second tab is shown only when ads are disabled, matching HomePagerAdapter.getCount,
        // which returns 2 only in that case.
        vipButton.setVisibility(View.VISIBLE);
        if (!AppConfig.isAdEnabled()) {

            secondTab.setVisibility(View.VISIBLE);
        } else {

            secondTab.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the static reference so a destroyed screen is not reached through instance.
        instance = null;
        ActivityRegistry.unregister(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restores instance on resume in case another home screen was destroyed in between and
        // cleared it.
        instance = this;

        // Rebuilds the document list from storage on every return, so new or deleted files show
        // without a manual refresh.
        reloadDocs();
        // The PDF page shows without ads: the pager's page count may have changed.
        viewPager.getAdapter().notifyDataSetChanged();
        // Stores the current save path in MainActivity's shared data under "doc_save_path" for
        // other screens.
        MainActivity.getSharedData(this).put("doc_save_path", FileUtils.getSavePath(""));

        // Registers with the watcher, then triggers a change right away so listeners update
        // immediately instead of waiting for the next file event.
        ScanFileWatcher.register(this);
        ScanFileWatcher.notifyChanged();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The listener list may not have been created yet, so it is checked before removing this
        // activity.
        if (ScanFileWatcher.listeners != null)
            ScanFileWatcher.listeners.remove(this);
    }

    @Override
    public void onClick(View v) {
        // The superclass handles the clicks it shares first. The checks below are separate ifs,
        // not else-ifs, so each id is tested on its own; only the branch for the view with id kn
        // returns early.
        super.onClick(v);

        // <editor-fold defaultstate="collapsed" desc="Check tab click">
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.fs) {
            currentTab = 0;
            viewPager.setCurrentItem(0, true);
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.ft) {
            currentTab = 1;
            viewPager.setCurrentItem(1, true);
        }
        // </editor-fold>
        // <editor-fold defaultstate="collapsed" desc="Check search click">
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.j3 || v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.aeb) {
            Intent intent = new Intent(this, DocSearchActivity.class);
            startActivity(intent);
        }
        // </editor-fold>
        // <editor-fold defaultstate="collapsed" desc="Check create type click">
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.hn) {
            // Builds a three-entry create menu anchored at the tapped view's screen location;
            // CreateTypeListener receives the chosen index.
            ArrayList<String> items = new ArrayList();
            items.add(getString(R.string.camera_import_doc));
            items.add(getString(R.string.camera_import_pic));
            items.add(getString(R.string.image_to_text_select_one));
            Point point = FileUtils.getLocation(v);
            ListPopupDialog dialog = new ListPopupDialog(PubBaseMainActivity.activity, items, -1, point.x, point.y);
            dialog.selectListener = new CreateTypeListener(this);
            dialog.show();
        }
        // </editor-fold>
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.kn) {
            // Sends the user to login when login is required and the user is either not logged in
            // or logged in only by UUID; otherwise it opens the VIP page.
            if (AppConfig.loginRequired && (!UserResultData.isLogin() || UserResultData.isLoginByUUID())) {
                login();
                return;
            } else {
                openVipPage();
                return;
            }
        }
        // <editor-fold defaultstate="collapsed" desc="Check custom click">
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.ez) {
            PaySEventUtils.onEvent("HOME_Button_camera");
            // Each header or camera button passes its own type to openCamera. For example, the
            // view with id fw calls openCamera(6, 1), so its format gets "pintu": 1; every other
            // caller passes 0 and the key is left out.
            openCamera(2, 0);
        }
        if (v.getId() == R.id.media) {
            PaySEventUtils.onEvent("HOME_Button_media");
            openMedia();
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.fy) {
            PaySEventUtils.onEvent("HOME_Custom_txt");
            openCamera(1, 0);
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.fz) {
            Intent intent = new Intent(this, ZjzTypesActivity.class);
            startActivity(intent);
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.fu) {
            PaySEventUtils.onEvent("HOME_Custom_excel");
            openCamera(4, 0);
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.fw) {
            PaySEventUtils.onEvent("HOME_Custom_pintu");
            openCamera(6, 1);
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.vi) {
            // Opens a one-field input dialog for a new folder, with an empty default value;
            // NewFolderConfirmListener gets the dialog so it can read what the user typed.
            DialogInputMore view = new DialogInputMore(PubBaseMainActivity.activity);
            view.title = getString(R.string.input_title_new_folder);
            view.addTypedItem(0, getString(R.string.input_hint_new_folder), "");
            view.confirmListener = new NewFolderConfirmListener(this, view);
            view.show();
        }

        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.w6) {
            ArrayList<String> items = new ArrayList();
            items.add(getString(R.string.alert_order_edit));
            items.add(getString(R.string.alert_order_edit2));
            items.add(getString(R.string.alert_order_create));
            items.add(getString(R.string.alert_order_create2));
            items.add(getString(R.string.alert_order_az));
            items.add(getString(R.string.alert_order_za));

            // The saved "last_order" index is passed to the popup as the preselected entry, and
            // HomeSelectListener receives the new choice. The six entries line up with the cases
            // sortDocs handles.
            int lastIndex = PrefsUtils.getInt2(this, "last_order");
            Point point = FileUtils.getLocation(findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.w6));
            ListPopupDialog dialog = new ListPopupDialog(PubBaseMainActivity.activity, items, lastIndex, point.x, point.y);
            dialog.selectListener = new HomeSelectListener(this);
            dialog.show();
        }
        if (v.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.wh) {
            // Entering edit mode is skipped when the list is already in edit mode, so the
            // selection state is not reset twice.
            if (docListView.getEditMode()) {
                return;
            }
            setEditMode(true);
            refreshSelection();
        }
        // </editor-fold>
    }


    @Override
    public final void setSkin() {
        super.setSkin();
        // The header is reskinned here because it was inflated outside the layout that the
        // superclass styles.
        ViewInflater.applySkin(this, docListView.headerView);
        updateTabStyle();
    }

    // <editor-fold defaultstate="collapsed" desc="Tab page">
    public final void updateTabStyle() {
        ((Button) findViewById(currentTab == 0 ? com.obmeren.saomiaowang.hksmqnw.R.id.fs : com.obmeren.saomiaowang.hksmqnw.R.id.ft)).setTextSize(18);
        ((Button) findViewById(currentTab == 0 ? com.obmeren.saomiaowang.hksmqnw.R.id.fs : com.obmeren.saomiaowang.hksmqnw.R.id.ft)).setTextColor(ViewInflater.getColor(this, "color_text"));
        ((Button) findViewById(currentTab == 0 ? com.obmeren.saomiaowang.hksmqnw.R.id.ft : com.obmeren.saomiaowang.hksmqnw.R.id.fs)).setTextSize(13.5f);
        ((Button) findViewById(currentTab == 0 ? com.obmeren.saomiaowang.hksmqnw.R.id.ft : com.obmeren.saomiaowang.hksmqnw.R.id.fs)).setTextColor(ViewInflater.getColor(this, "color_text_doctab"));
    }

    /**
     * Each page object is the list view itself, so isViewFromObject only needs an identity check.
     * Position 0 maps to the document list and every other position maps to the PDF list.
     */
    public final class HomePagerAdapter extends PagerAdapter {

        @Override
        public final int getCount() {
            // The PDF page shows only without ads, as the second tab does.
            return AppConfig.isAdEnabled() ? 1 : 2;
        }

        @Override
        public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public final Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = position == 0 ? docListView : pdfListView;
            container.addView(view);
            return view;
        }

    }

    // </editor-fold>




    // <editor-fold defaultstate="collapsed" desc="Docs">
    public final void reloadDocs() {
        // Rebuilds items in a fixed order: first an entry for the export folder, then each
        // document from listDocJson, then a fresh adapter, then a sort by the saved order. Because
        // the export entry is sorted along with the rest, it does not stay pinned at the top. An
        // exception part way through stops the rebuild with only the entries added so far.
        JSONArray array = FileUtils.listDocJson(this, "");
        docListView.items.clear();
        try {
            File file = new File(FileUtils.getExportDir(""));
            JSONObject fileObj = buildFileJson(file, getString(R.string.doc_export_folder));
            // File.list() returns null when the export directory is missing or unreadable; that
            // case is counted as 0 instead of failing.
            if (file.list() == null) {
                fileObj.put("count", 0);
            } else {
                fileObj.put("count", file.list().length);
            }
            docListView.items.add(fileObj);
            for (int i = 0; i < array.length(); i++) {
                docListView.items.add(array.getJSONObject(i));
            }
            docListView.setAdapter(docListView.adapter = docListView.new DocAdapter());
            sortDocs(PrefsUtils.getInt2(this, "last_order"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void synManagerHandle() {
        docListView.reset();
        reloadDocs();
    }

    /**
     * Saves the choice before mapping it, so the next popup and the next reload use it. Choices 0
     * to 3 sort "date_edit" using order equal to the choice; 4 sorts "title" with order 0; 5 sorts
     * "title" with order 1; any other value falls back to "date_edit" with order 0. For example,
     * choice 5 gives key "title" and order 1.
     */
    public final void sortDocs(int which) {
        PrefsUtils.putInt2(this, which, "last_order");
        int order = 0;
        String key = "date_edit";
        if (which == 1) {
            order = 1;
        }
        if (which == 2) {
            order = 2;
        }
        if (which == 3) {
            order = 3;
        }
        if (which == 4) {
            order = 0;
            key = "title";
        }
        if (which == 5) {
            order = 1;
            key = "title";
        }
        FileSortComparator comparator = new FileSortComparator();
        comparator.order = order;
        comparator.key = key;
        Collections.sort(docListView.items, comparator);
        docListView.refresh();
    }


    public final void openMedia() {
        // Without storage permission this only starts the permission request; the user must tap
        // again after granting it.
        if (!EasyPermissions.hasPermissions(this, PermissionHolder.storagePermission)) {
            CameraRouter.requestStorage(PubBaseMainActivity.activity);
            return;
        }
        Intent intent = new Intent(this, ImageSelectInterfaceActivity.class);
        startActivity(intent);
    }

    public final void openImport() {
        // Uses request code 13 for the permission request, unlike the camera path, which uses 2.
        if (!EasyPermissions.hasPermissions(this, PermissionHolder.storagePermission)) {
            CameraRouter.requestImportPermission(PubBaseMainActivity.activity, 13);
            return;
        }
        Intent intent = new Intent(this, PdfSelectInterfaceActivity.class);
        intent.putExtra("app_type", 0);
        intent.putExtra("title", getString(R.string.camera_import_doc));
        startActivity(intent);
    }

    public final void openCamera(int type, int more) {
        // Needs both camera and storage permission. If either is missing, the request starts and
        // the camera does not open on this tap.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, PermissionHolder.storagePermission)) {
            CameraRouter.requestCamera(PubBaseMainActivity.activity, 2);
            return;
        }
        try {
            // The capture format goes through MainActivity's shared data under "camera_format"
            // instead of intent extras. The key "more" is always written as 0, whatever argument
            // is passed.
            JSONObject format = new JSONObject();
            format.put("id", 0);
            format.put("type", type);
            format.put("more", 0);
            if (more > 0) {
                format.put("pintu", more);
            }
            MainActivity.getSharedData(this).put("camera_format", format);
            Intent intent = new Intent(this, CameraActivity.class);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a tool screen from the entry's "type". A missing or unmatched type gives 0 through
     * optInt and opens ImageListOne. Type 3 starts two activities in sequence, so
     * ImagePintuActivity ends up on top of ImageListActivity.
     */
    public static void openToolByType(android.app.Activity activity, JSONObject info) {
        if (info.optInt("type") == 3) {
            activity.startActivity(new Intent(activity, ImageListActivity.class));
            activity.startActivity(new Intent(activity, ImagePintuActivity.class));
        } else if (info.optInt("type") == 1) {
            activity.startActivity(new Intent(activity, ImageToTextActivity.class));
        } else if (info.optInt("type") == 4) {
            activity.startActivity(new Intent(activity, ImageToExcel.class));
        } else {
            activity.startActivity(new Intent(activity, ImageListOne.class));
        }
    }


    @NonNull
    public final JSONObject buildFileJson(File file, String title) throws JSONException {
        JSONObject fileObj = new JSONObject();
        fileObj.put("is_folder", file.isDirectory() ? 1 : 0);
        fileObj.put("path", file.getPath());
        fileObj.put("title", title);
        fileObj.put("date_create", file.lastModified());
        fileObj.put("date_edit", file.lastModified());
        return fileObj;
    }
    // </editor-fold>



}
