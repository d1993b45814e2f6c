/*
 * Runs the home document screen: a pager whose first page lists document folders and files under a
 * banner and a tool grid, and whose second page lists PDFs that a background PdfScanTask finds.
 * Each list row is a JSONObject with keys such as "path", "is_folder" and "selected", and the
 * row's JSON is also stored as the tag of its "more" button. Long-pressing a file enters edit
 * mode, where taps toggle "selected" and a bottom bar runs an action on the selected files. Every
 * selection action goes through processSelected: it fills selectedPaths, checkPasswordsAndProceed
 * asks for each locked path's password in turn, and only then is message 1 sent to the action's
 * Handler. Camera and storage actions check permissions first and keep the pending request in
 * fields until the permission result arrives.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.text.InputType;
import helper.AddMenuListener;
import ocr.AdmobIntListener;
import helper.BannerClickListener;
import ocr.OpenFolderHandler;
import helper.HomeItemClickListener;
import helper.ShareSelectedHandler;
import helper.DocMenuListener;
import helper.FolderMenuListener;
import ocr.NewFolderConfirmListener;
import helper.PdfListLoader;
import helper.PdfScanTask;
import helper.DeleteSelectedHandler;
import helper.PdfExportSelectedHandler;
import helper.SortOrderListener;
import app.ocr.StringUtils;
import helper.LockSelectedHandler;
import helper.MoveSelectedHandler;

import app.popup.ItemMenuDialog;
import app.popup.ListPopupDialog;

import util.ActivityRegistry;
import util.ToolLauncher;
import util.PermissionHolder;
import util.FileSortComparator;
import util.FileUtils;
import util.PrefsUtils;
import util.ViewInflater;

import banner.BannerViewHolderCreator;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.CameraRouter;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeFunctionAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.BannerBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeFunctionBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfListReloadListView;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ReloadListView;

import com.me.maccount.PaySEventUtils;
import com.me.maccount.R;
import com.module.zjz.ZjzTypesActivity;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.UserResultData;
import com.zhouwei.mzbanner.MZBannerView;

import config.AppConfig;

import prefs.AppPreferences;

import cos.credential.ScanFileWatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import events.EventMessage;
import events.MergeEvent;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Registers itself as a ScanFileWatcher listener in onResume and removes itself in onPause, so
 * file-change callbacks reach it only while it is in the foreground.
 */
public class DocListV2Activity extends BaseActivity implements View.OnClickListener, ScanFileWatcher.FileChangeListener {
   /**
    * Set in onCreate and again in onResume, and cleared in onDestroy, so it is null once the
    * activity is destroyed.
    */
   public static DocListV2Activity instance = null;
   public Button tabTextButton;
   public ViewPager viewPager;
   public DocListReloadListView docListView;

   /**
    * 0 for the document page and 1 for the PDF page. onClick sets it before switching pages, and
    * onPageSelected sets it again for swipes; updateTabStyle reads it.
    */
   public int currentTab;
   public PdfListReloadListView pdfListView;
   public View bottomBar;
   public ImageButton vipButton;
   public MZBannerView banner;
   public RecyclerView functionList;

   /**
    * getSelectedPaths returns this as the only path when edit mode is off.
    */
   public String currentPath;
   /**
    * Starts false and is flipped by each toggleSelectAll call.
    */
   public boolean selectAll;

   /**
    * The paths that checkPasswordsAndProceed indexes into. It is replaced before each folder open
    * and each processSelected run, and it must not be empty when that walk starts.
    */
   public ArrayList < String > selectedPaths;
   /**
    * Filled by openCamera only when it has to ask for permissions, together with pendingPintu, so
    * the camera request can be repeated after the permission is granted.
    */
   public int pendingCameraType = -2;

   public int pendingPintu = -1;
   public int pendingMore = -1;
   /**
    * Read by onPermission: 1 runs shareApp, 2 opens the picture-to-excel shortcut, and any other
    * value does nothing.
    */
   public int permissionAction = 0;

   /**
    * Handles the per-row "more" button, whose tag is the row's JSON. It does nothing in edit mode.
    * Export and private folders get the short folder menu, other folders get the full folder menu,
    * and files get an ItemMenuDialog. Any failure, such as a missing or non-JSON tag, is swallowed
    * by the outer catch.
    */
   public final View.OnClickListener moreClickListener = new View.OnClickListener() {
      public void onClick(View view) {
         if (DocListV2Activity.this.docListView.getEditMode()) {
            return;
         }
 
         JSONObject item = (JSONObject) view.getTag();
         try {
            String path = item.optString("path");
            // Plain string equality, so a row matches only when its path has exactly the form
            // getExportDir returns.
            if (path.equals(FileUtils.getExportDir(""))) {
               DocListV2Activity.showDocMenu(DocListV2Activity.this, view, true);
            } else if (path.equals(FileUtils.getPrivateDir(""))) {
               DocListV2Activity.showDocMenu(DocListV2Activity.this, view, true);
            } else if (item.optInt("is_folder") == 1) {
               DocListV2Activity.showDocMenu(DocListV2Activity.this, view, false);
            } else {
               // Reads the same tag again. itemPath stays null if the row has no "path" key, and
               // DocMenuListener then receives null.
               JSONObject pdfItem = (JSONObject) view.getTag();
               String itemPath = null;
               try {
                  itemPath = pdfItem.getString("path");
               } catch (JSONException e) { e.printStackTrace(); }
               ItemMenuDialog itemMenuDialog = new ItemMenuDialog(PubBaseMainActivity.activity, pdfItem);
               itemMenuDialog.selectListener = new DocMenuListener(DocListV2Activity.this, itemPath);
               itemMenuDialog.show();
            }
         } catch (Throwable ignored) {
         }
 
      }
   };

   /**
    * Builds the folder popup. For a normal folder the entries are rename, remove, move and then
    * lock or unlock, so the lock entry is at index 3. For an export or private folder only the
    * lock entry is shown, at index 0. The isSystemFolder flag is passed to FolderMenuListener
    * together with the path.
    */
   public static void showDocMenu(DocListV2Activity activity, View view, boolean isSystemFolder) {
      JSONObject docItem = (JSONObject) view.getTag();
      String path = null;
      try {
         path = docItem.getString("path");
      } catch (JSONException e) { e.printStackTrace(); }
      // A non-empty stored password marks the path as locked, which switches the last entry to
      // unlock.
      boolean isLocked = !PrefsUtils.getPassword(activity.mActivity, path).equals("");
      ArrayList < String > menuItems = new ArrayList();
      if (!isSystemFolder) {
         menuItems.add(activity.getString(R.string.text_rename));
         menuItems.add(activity.getString(R.string.btn_remove));
         menuItems.add(activity.getString(R.string.text_move));
      }
      menuItems.add(activity.getString(isLocked ? R.string.str_unlock : R.string.text_lock));
      Point location = FileUtils.getLocation(view);
      // Passes -1 as the third argument, where the sort menu passes the index of the current
      // order.
      ListPopupDialog popup = new ListPopupDialog(PubBaseMainActivity.activity, menuItems, -1, location.x, location.y);
      popup.selectListener = new FolderMenuListener(activity, path, isSystemFolder);
      popup.show();
   }

   /**
    * Chooses a screen from the row's "type": 1 opens text recognition and 4 opens the excel
    * screen. Type 3 starts ImageListActivity and then ImagePintuActivity, so the second ends up on
    * top. Any other value, including a missing type (0), opens ImageListOne.
    */
   public static void openTypedActivity(DocListV2Activity activity, JSONObject item) {
      if (item.optInt("type") == 3) {
         activity.startActivity(new Intent(activity, ImageListActivity.class));
         activity.startActivity(new Intent(activity, ImagePintuActivity.class));
      } else if (item.optInt("type") == 1) {
         activity.startActivity(new Intent(activity, ImageToTextActivity.class));
      } else if (item.optInt("type") == 4) {
         activity.startActivity(new Intent(activity, ImageToExcel.class));
      } else {
         activity.startActivity(new Intent(activity, ImageListOne.class));
      }

   }

   /**
    * Counts the selected file rows and how many of them have a password. Folder rows are never
    * counted, and the && short-circuit means a folder row needs no "selected" key, as with the
    * export-folder row from buildFileJson. A file row missing a key throws and ends the loop,
    * leaving the counts from the rows before it.
    */
   public final void updateSelectionBar() {
      int docCount = 0;
      int lockedCount = 0;
      try {
         for (JSONObject item : (ArrayList<JSONObject>) this.docListView.items) {
            if (item.getInt("is_folder") == 0 && item.getInt("selected") == 1) {
               ++docCount;
               if (!PrefsUtils.getPassword(this, item.getString("path")).equals("")) {
                  ++lockedCount;
               }
            }
         }
      } catch (JSONException e) { e.printStackTrace(); }

      // Puts the count in place of "%t". For example, 3 selected files with 1 locked show "3",
      // label the lock button as unlock, and make the bar fully opaque.
      String selectText = this.getString(R.string.image_to_text_select).replace("%t", "" + docCount);
      ((TextView) this.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a_i)).setText(selectText);
      ((TextView) this.bottomBar.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ad6)).setText(lockedCount > 0 ? R.string.str_unlock : R.string.text_lock);
      // With nothing selected the bar is dimmed to 0.3 and every child is disabled, so no action
      // can run on an empty selection.
      this.bottomBar.setAlpha(docCount > 0 ? 1.0F : 0.3F);
      FileUtils.setEnabledRecursive((ViewGroup) this.bottomBar, docCount > 0);
   }

   /**
    * The button of the current tab gets 18sp and the "color_text" colour, and the other button
    * gets 13.5sp and "color_text_doctab"; which id is current follows currentTab == 0.
    */
   public final void updateTabStyle() {
      ((Button) this.findViewById(this.currentTab == 0 ? com.obmeren.saomiaowang.hksmqnw.R.id.fs : com.obmeren.saomiaowang.hksmqnw.R.id.ft)).setTextSize(18.0F);
      ((Button) this.findViewById(this.currentTab == 0 ? com.obmeren.saomiaowang.hksmqnw.R.id.fs : com.obmeren.saomiaowang.hksmqnw.R.id.ft)).setTextColor(ViewInflater.getColor(this, "color_text"));
      ((Button) this.findViewById(this.currentTab == 0 ? com.obmeren.saomiaowang.hksmqnw.R.id.ft : com.obmeren.saomiaowang.hksmqnw.R.id.fs)).setTextSize(13.5f);
      ((Button) this.findViewById(this.currentTab == 0 ? com.obmeren.saomiaowang.hksmqnw.R.id.ft : com.obmeren.saomiaowang.hksmqnw.R.id.fs)).setTextColor(ViewInflater.getColor(this, "color_text_doctab"));
   }

   @Override
   public final void onBackPressed() {
      // Hands the back press to the shared host activity instead of running this activity's own
      // back handling.
      PubBaseMainActivity.activity.onBackPressed();
   }

   /**
    * One listener serves every button in the layout, the banner header and the bottom bar. Each
    * branch compares the clicked view's id, and the ifs are independent because only one id can
    * match a given view.
    */
   public void onClick(View view) {
      if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.fs) {
         this.currentTab = 0;
         this.viewPager.setCurrentItem(0, true);
      }
 
      if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.ft) {
         this.currentTab = 1;
         this.viewPager.setCurrentItem(1, true);
      }
 
      if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.j3) {
         this.startActivity(new Intent(this, DocSearchActivity.class));
      }
 
      if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.kn) {
         // When AppConfig.loginRequired is set, a user who is not logged in, or is logged in only
         // by UUID, is sent to login instead of the VIP page.
         if (AppConfig.loginRequired && (!UserResultData.isLogin() || UserResultData.isLoginByUUID())) {
            this.login();
         } else {
            this.openVipPage();
            PaySEventUtils.onEvent("VIP_FROM_V2_BANNER", true);
         }
      }
 
      if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.hn) {
         // The entry order (import document, import picture, select one) is the index order that
         // AddMenuListener receives.
         ArrayList < String > menuItems = new ArrayList();
         menuItems.add(this.getString(R.string.camera_import_doc));
         menuItems.add(this.getString(R.string.camera_import_pic));
         menuItems.add(this.getString(R.string.image_to_text_select_one));
         Point location = FileUtils.getLocation(view);
         ListPopupDialog popup = new ListPopupDialog(PubBaseMainActivity.activity, menuItems, -1, location.x, location.y);
         popup.selectListener = new AddMenuListener(this);
         popup.show();
      }
 
      if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.ez) {
         PaySEventUtils.onEvent("HOME_Button_camera");
         // The second argument 0 means openCamera adds no "pintu" key to the camera format.
         this.openCamera(2, 0);
      }
 
      if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.ik) {
         PaySEventUtils.onEvent("HOME_Button_media");
         this.openMediaSelect();
      }
 
      if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.fy) {
         PaySEventUtils.onEvent("HOME_Custom_txt");
         this.openCamera(1, 0);
      }
 
      if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.fz) {
         this.startActivity(new Intent(this, ZjzTypesActivity.class));
      }
 
      if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.fu) {
         PaySEventUtils.onEvent("HOME_Custom_excel");
         this.openCamera(4, 0);
      }
 
      if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.fw) {
         PaySEventUtils.onEvent("HOME_Custom_pintu");
         // Only this shortcut passes a positive second argument, so only here does the camera
         // format get "pintu" = 1.
         this.openCamera(6, 1);
      }
 
      if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.fx) {
         // A one-field dialog whose input type is 0; the typed name is handled by
         // NewFolderConfirmListener.
         DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
         dialog.title = this.getString(R.string.input_title_new_folder);
         dialog.addTypedItem(0, this.getString(R.string.input_hint_new_folder), "");
         dialog.confirmListener = new NewFolderConfirmListener(this, dialog);
         dialog.show();
      }
 
      if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.fv) {
         // The menu positions 0 to 5 are the order values that sortDocs receives through
         // SortOrderListener, and they are also the values stored under "last_order".
         ArrayList < String > sortItems = new ArrayList();
         sortItems.add(this.getString(R.string.alert_order_edit));
         sortItems.add(this.getString(R.string.alert_order_edit2));
         sortItems.add(this.getString(R.string.alert_order_create));
         sortItems.add(this.getString(R.string.alert_order_create2));
         sortItems.add(this.getString(R.string.alert_order_az));
         sortItems.add(this.getString(R.string.alert_order_za));
         // Defaults to 0 when no order has been saved, which sortDocs maps to date_edit with order
         // 0.
         int currentSort = AppPreferences.getInstance(this).store.getInt("last_order", 0);
         Point location = FileUtils.getLocation(this.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fv));
         ListPopupDialog popup = new ListPopupDialog(PubBaseMainActivity.activity, sortItems, currentSort, location.x, location.y);
         popup.selectListener = new SortOrderListener(this);
         popup.show();
      }
 
      if (view.getId() == com.yalantis.ucrop.R.id.btn_cancle) {
         // Cancelling leaves edit mode but does not clear the "selected" flags on the rows.
         this.setEditModeUi(false);
      }
 
      if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.j4) {
         this.toggleSelectAll();
      }
 
      if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.c4) {
         // Each bottom-bar action builds its own Handler, which receives message 1 only after
         // every selected locked file's password has been confirmed.
         this.processSelected(new ShareSelectedHandler(this, ""));
      }
 
      if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.c2) {
         this.processSelected(new DeleteSelectedHandler(this));
      }
 
      if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.bz) {
         this.processSelected(new LockSelectedHandler(this));
      }
 
      if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.c1) {
         this.processSelected(new MoveSelectedHandler(this));
      }
 
      if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.c3) {
         // Goes through scanSelected so that the VIP check runs before the export handler.
         this.scanSelected();
      }

      if (view.getId() == com.obmeren.saomiaowang.hksmqnw.R.id.c0) {
         // Passes the whole row list, not only the selected paths.
         DocListActivity.openMergeSort(this, this.docListView.items);
      }
 
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The instance and registry entry are set before anything else, so other code can reach this
      // activity while it is still being built.
      instance = this;
      ActivityRegistry.register(this);
      // Binds this activity to the shared host activity before the content view is set.
      this.reInit(PubBaseMainActivity.activity);
      this.setContentView(com.obmeren.saomiaowang.hksmqnw.R.layout.o);
      // The interstitial is preloaded only when ads are enabled.
      if (AppConfig.isAdEnabled()) {
         this.loadAdmobInt(this, "", new AdmobIntListener());
      }

      this.mobPreVerify(this.getString(com.obmeren.saomiaowang.hksmqnw.R.string.mob_app_key), this.getString(com.obmeren.saomiaowang.hksmqnw.R.string.mob_app_secret));
      this.tabTextButton = this.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ft);
      this.vipButton = (ImageButton) this.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.kn);
      // The document list is created in code, not taken from the layout; it is shown only through
      // PdfPagerAdapter.
      this.docListView = new DocListReloadListView(this);
 
      // inflate banner + function grid
      View bannerView = ViewInflater.inflate(null, com.obmeren.saomiaowang.hksmqnw.R.layout.gj, this);
      this.banner = (MZBannerView) bannerView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.bm);
      this.functionList = (RecyclerView) bannerView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.a51);
      this.banner.setIndicatorRes(R.mipmap.indi, R.mipmap.indi1);
      this.banner.setBannerPageClickListener(new BannerClickListener(this));
      // The banner pages come from BannerBean.getData, and each page view is made by
      // BannerViewHolderCreator.
      this.banner.setPages(BannerBean.getData(), new BannerViewHolderCreator());
      HomeFunctionAdapter funcAdapter = new HomeFunctionAdapter(HomeFunctionBean.getData());
      this.functionList.setAdapter(funcAdapter);
      funcAdapter.setOnItemClickListener(new HomeItemClickListener(this, funcAdapter));
      // The banner and tool grid scroll with the list as its header; headerView keeps a reference
      // so setSkin can restyle it.
      this.docListView.addHeaderView(bannerView);
      this.docListView.headerView = bannerView;
      this.docListView.setMoreClickListner(this.moreClickListener);
      this.docListView.showCheckbox = false;
      this.docListView.refresh();
      this.docListView.setonRefreshListener(new ReloadListView.OnRefreshListener() {
         public void onLoadMore() {
         }
 
         public void onRefresh() {
            // Pull-to-refresh does not reload the list itself; it notifies ScanFileWatcher, which
            // calls registered listeners such as this activity.
            ScanFileWatcher.notifyChanged();
         }
      });
      this.docListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         public void onItemClick(AdapterView < ? > parent, View itemView, int position, long id) {
            // Clicks on an empty or null list, such as a tap on the header alone, are ignored.
            if (DocListV2Activity.this.docListView.items != null) {
               if (DocListV2Activity.this.docListView.items.size() != 0) {
                  try {
                     // The row is looked up by id, not by position, because position also counts
                     // the banner header added above the rows.
                     JSONObject item = (JSONObject) DocListV2Activity.this.docListView.items.get((int)id);
                     if (item.getInt("is_folder") == 1) {
                        // In edit mode folder taps do nothing, since folders cannot be selected.
                        if (DocListV2Activity.this.docListView.getEditMode()) {
                           return;
                        }
                        String path = item.getString("path");
                        DocListV2Activity.this.selectedPaths = new ArrayList();
                        DocListV2Activity.this.selectedPaths.add(path);
                        // Even an unlocked folder goes through the password walk, which finds no
                        // password and sends message 1 to OpenFolderHandler at once.
                        DocListV2Activity.this.checkPasswordsAndProceed(0, new OpenFolderHandler(DocListV2Activity.this, path));
                        return;
                     }
                     if (DocListV2Activity.this.docListView.getEditMode()) {
                        // Flips the flag (1 becomes 0, 0 becomes 1) and updates only this row's
                        // check image, so the whole list is not redrawn.
                        int selected = item.getInt("selected") == 1 ? 0 : 1;
                        item.put("selected", selected);
                        ((ImageView) itemView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.rq)).setImageResource(selected == 0 ? R.drawable.draw_check_radio_func_unselected : R.drawable.draw_check_radio_func_selected);
                        DocListV2Activity.this.updateSelectionBar();
                        return;
                     }
                     String path = item.getString("path");
                     DocListV2Activity.this.selectedPaths = new ArrayList();
                     DocListV2Activity.this.selectedPaths.add(path);
                     DocListV2Activity.this.checkPasswordsAndProceed(0, new OpenFolderHandler(DocListV2Activity.this, path));
                  } catch (Throwable e) {
                     e.printStackTrace();
                  }
 
               }
            }
         }
      });
      this.docListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
         public boolean onItemLongClick(AdapterView < ? > parent, View itemView, int position, long id) {
            // Returns false in edit mode, so the long press is not consumed there.
            if (DocListV2Activity.this.docListView.getEditMode()) {
               return false;
            }
            JSONObject item = (JSONObject) DocListV2Activity.this.docListView.items.get((int)id);
            try {
               // "selected" is written before the folder check, so a long-pressed folder row also
               // gets 1 although edit mode is not entered; updateSelectionBar ignores folder rows.
               item.put("selected", 1);
               if (item.getInt("is_folder") == 1) {
                  return true;
               }
               // Edit mode is switched on before the check image and the counts are updated, so
               // the bottom bar is already attached when updateSelectionBar sets it.
               DocListV2Activity.this.setEditModeUi(true);
               ((ImageView) itemView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.rq)).setImageResource(R.drawable.draw_check_radio_func_selected);
               DocListV2Activity.this.updateSelectionBar();
            } catch (JSONException e) { e.printStackTrace(); }
            return true;
         }
      });
      this.pdfListView = new PdfListReloadListView(this);
      this.pdfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         public void onItemClick(AdapterView < ? > parent, View itemView, int position, long id) {
            if (DocListV2Activity.this.pdfListView.items != null) {
               if (DocListV2Activity.this.pdfListView.items.size() != 0) {
                  try {
                     JSONObject item = (JSONObject) DocListV2Activity.this.pdfListView.items.get((int)id);
                     Intent intent = new Intent(DocListV2Activity.this.mActivity, PDFPreviewRecycleActivity.class);
                     // The preview screen receives the PDF's path and display name as extras; a
                     // row missing either key throws, the exception is caught, and nothing opens.
                     intent.putExtra("pdf_path", item.getString("path"));
                     intent.putExtra("pdf_name", item.getString("name"));
                     DocListV2Activity.this.startActivity(intent);
                  } catch (Throwable e) {
                     e.printStackTrace();
                  }
 
               }
            }
         }
      });
      this.viewPager = this.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.agv);
      this.viewPager.setAdapter(new PdfPagerAdapter());
      this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         public void onPageScrollStateChanged(int state) {
         }

         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
         }

         // Keeps currentTab in step when the user swipes instead of tapping a tab button.
         public void onPageSelected(int position) {
            DocListV2Activity.this.currentTab = position;
            DocListV2Activity.this.updateTabStyle();
            if (position == 1) {
               // Without storage permission it only asks, with request code 8, and loads nothing
               // this time.
               if (!EasyPermissions.hasPermissions(DocListV2Activity.this, PermissionHolder.storagePermission)) {
                  CameraRouter.requestImportPermission(PubBaseMainActivity.activity, 8);
               } else {
                  PdfListLoader loader = new PdfListLoader(DocListV2Activity.this);
                  // Clears the list and marks it loading before refreshing, so the old entries
                  // disappear before PdfScanTask starts filling it through the loader.
                  DocListV2Activity.this.pdfListView.items.clear();
                  DocListV2Activity.this.pdfListView.loading = true;
                  DocListV2Activity.this.pdfListView.refresh();
                  new PdfScanTask(DocListV2Activity.this, loader).start();
               }
            }
         }
      });
      // Inflated once with no parent; setEditModeUi attaches it to the host activity and removes
      // it again.
      this.bottomBar = View.inflate(this, com.obmeren.saomiaowang.hksmqnw.R.layout.gg, (ViewGroup) null);
      this.bottomBar.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.c4).setOnClickListener(this);
      this.bottomBar.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.c2).setOnClickListener(this);
      this.bottomBar.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.bz).setOnClickListener(this);
      this.bottomBar.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.c1).setOnClickListener(this);
      this.bottomBar.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.c3).setOnClickListener(this);
      this.bottomBar.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.c0).setOnClickListener(this);
      this.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fs).setOnClickListener(this);
      this.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ft).setOnClickListener(this);
      this.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.j3).setOnClickListener(this);
      this.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.kn).setOnClickListener(this);
      this.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.hn).setOnClickListener(this);
      this.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ez).setOnClickListener(this);
      this.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.ik).setOnClickListener(this);
      this.findViewById(com.yalantis.ucrop.R.id.btn_cancle).setOnClickListener(this);
      this.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.j4).setOnClickListener(this);
      // These buttons are in the banner header view, not in the activity layout, so they are
      // looked up in bannerView.
      bannerView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fy).setOnClickListener(this);
      bannerView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fz).setOnClickListener(this);
      bannerView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fu).setOnClickListener(this);
      bannerView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fw).setOnClickListener(this);
      bannerView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fx).setOnClickListener(this);
      bannerView.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.fv).setOnClickListener(this);
      this.vipButton.setVisibility(View.VISIBLE);
      // The second tab button is shown only when ads are disabled, which matches PdfPagerAdapter
      // having two pages only then.
      if (!AppConfig.isAdEnabled()) {
         this.tabTextButton.setVisibility(View.VISIBLE);
      } else {
         this.tabTextButton.setVisibility(View.GONE);
      }
 
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      ActivityRegistry.unregister(this);
      instance = null;
   }

   @Override
   public final void onPause() {
      super.onPause();
      // The listener is removed on pause, so file changes made while this activity is in the
      // background are not delivered; onResume registers again and triggers a notification.
      this.banner.pause();
      if (ScanFileWatcher.listeners != null) {
         ScanFileWatcher.listeners.remove(this);
      }
 
   }

   @Subscribe(
           threadMode = ThreadMode.MAIN
   )
   public void onPermission(EventMessage event) {
      // Runs the action remembered before the permission request, once granted. It is then reset
      // to 0, so a later permission event (or a refusal) does not run it.
      if (event.granted && this.permissionAction == 1) {
         this.shareApp();
      } else if (event.granted && this.permissionAction == 2) {
         ToolLauncher.openCameraShortcut(PubBaseMainActivity.activity, this.getString(R.string.app_title_1_2), 4, 12, "HOME_App_pic2excel");
      }
 
      this.permissionAction = 0;
   }

   /** The merge the select bar started: the merged document's name is asked (DocListActivity.showMergeMenu). */
   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onMergeEvent(MergeEvent event) {
      // Acts only on merge events of type 1 that carry items, and only while edit mode is on; edit
      // mode is closed before the name prompt opens.
      if (event.items != null && event.type == 1 && this.docListView.getEditMode()) {
         this.setEditModeUi(false);
         DocListActivity.showMergeMenu(this, event.items);
      }
   }

   @Override
   public final void onResume() {
      super.onResume();
      instance = this;
      // Refreshes the shared "doc_save_path" entry on every resume.
      MainActivity.getSharedData(this).put("doc_save_path", FileUtils.getSavePath(""));
      ScanFileWatcher.register(this);
      // Notifies right after registering, so returning to this screen reloads the list.
      ScanFileWatcher.notifyChanged();
      // The PDF page shows without ads: the pager's page count may have changed.
      this.viewPager.getAdapter().notifyDataSetChanged();
      this.banner.start();
   }

   /**
    * The values 0 and 8 are View.VISIBLE and View.GONE, so the two header areas swap when edit
    * mode changes.
    */
   public final void setEditModeUi(boolean editMode) {
      this.docListView.setEditMode(editMode);
      this.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.aay).setVisibility(editMode ? 0 : 8);
      this.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.bx).setVisibility(editMode ? 8 : 0);
      if (editMode) {
         PubBaseMainActivity.activity.addBottom(this.bottomBar);
      } else {
         PubBaseMainActivity.activity.removeBottom(this.bottomBar);
      }
 
   }

   @Override
   public final void setSkin() {
      super.setSkin();
      ViewInflater.applySkin(this, this.docListView.headerView);
      this.updateTabStyle();
   }

   @Override
   public final void synManagerHandle() {
      // Resets the list view before loadDocList rebuilds the rows and the adapter.
      this.docListView.reset();
      this.loadDocList();
   }

   @NonNull
   public final JSONObject buildFileJson(File file, String title) throws JSONException {
      JSONObject json = new JSONObject();
      json.put("is_folder", file.isDirectory() ? 1 : 0);
      json.put("path", file.getPath());
      json.put("title", title);
      json.put("date_create", file.lastModified());
      json.put("date_edit", file.lastModified());
      return json;
   }

   /**
    * Outside edit mode the result holds only currentPath, which can be null. In edit mode it holds
    * only the selected files, never folders. A row missing a key stops the loop and returns the
    * paths collected before it.
    */
   public final List<String> getSelectedPaths() {
      ArrayList<String> paths = new ArrayList<String>();
      if (!this.docListView.getEditMode()) {
         paths.add(this.currentPath);
      } else {
         try {
            for (JSONObject item : (ArrayList<JSONObject>) this.docListView.items) {
               if (item.getInt("is_folder") != 0 || item.getInt("selected") != 1) continue;
               paths.add(item.getString("path"));
            }
         }
         catch (JSONException e) {
            e.printStackTrace();
         }
      }
      return paths;
   }

   public final void openCamera(int type, int pintu) {
      StringUtils.logWithValue("cameraType: ", type);
      // Both the camera and the storage permission are needed. If either is missing, request code
      // 2 is sent, type and pintu are stored in the pending fields, and the method returns without
      // opening the camera.
      if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, PermissionHolder.storagePermission)) {
          CameraRouter.requestCamera(PubBaseMainActivity.activity, 2);
          this.pendingCameraType = type;
          this.pendingPintu = pintu;
          return;
      }
      try {
          JSONObject formatData = new JSONObject();
          // Builds the camera format, for example {"id":0,"type":6,"more":0,"pintu":1} for the
          // stitching shortcut. It is placed in shared data under "camera_format" before
          // CameraActivity starts.
          formatData.put("id", 0);
          formatData.put("type", type);
          formatData.put("more", 0);
          if (pintu > 0) {
              formatData.put("pintu", pintu);
          }
          MainActivity.getSharedData(this).put("camera_format", formatData);
          startActivity(new Intent(this, CameraActivity.class));
      }
      catch (JSONException e) {
          e.printStackTrace();
      }
  }

  /**
   * Saves the order before sorting, so the menu highlights it next time and loadDocList sorts with
   * it again.
   */
  public final void sortDocs(int order) {
      ArrayList<JSONObject> itemList = docListView.items;
      SharedPreferences.Editor sharedPreferencesEdit = AppPreferences.getInstance(this).store.editor;
      sharedPreferencesEdit.putInt("last_order", order);
      sharedPreferencesEdit.apply();
      // Maps the menu index to a comparator: 0 to 3 keep the key "date_edit" with an order equal
      // to the index, 4 is "title" with order 0, and 5 is "title" with order 1. For example,
      // choosing Z-A (5) sets order 1 and key "title".
      int nAsc = order == 1 ? 1 : 0;
      if (order == 2) {
          nAsc = 2;
      }
      if (order == 3) {
          nAsc = 3;
      }

      String nSortBy = "date_edit";
      if (order == 4) {
          nAsc = 0;
          nSortBy = "title";
      }
      if (order == 5) {
          nAsc = 1;
          nSortBy = "title";
      }
      FileSortComparator comparator = new FileSortComparator();
      comparator.order = nAsc;
      comparator.key = nSortBy;
      // Sorts the rows in place, and the export-folder row is sorted with them, so it does not
      // stay first.
      Collections.sort(itemList, comparator);
      docListView.refresh();
  }

  /**
   * Does nothing when no path is selected, so the handler never receives a message in that case.
   */
  public final void processSelected(Handler handler) {
      selectedPaths = (ArrayList<String>) getSelectedPaths();
      if (selectedPaths.size() > 0) {
          checkPasswordsAndProceed(0, handler);
      }
  }

  /**
   * Rebuilds the rows from scratch: the export folder first, then every entry from
   * FileUtils.listDocJson. It then sets a new adapter and applies the saved sort.
   */
  public final void loadDocList() {
      JSONArray fileList = FileUtils.listDocJson(this, "");
      ArrayList<JSONObject> itemList = docListView.items;
      itemList.clear();
      try {
          File exportFile = new File(FileUtils.getExportDir(""));
          JSONObject exportFileJson = buildFileJson(exportFile, getString(R.string.doc_export_folder));
          // File.list returns null when the path is not a readable directory, and that case is
          // shown as a count of 0.
          if (exportFile.list() == null) {
              exportFileJson.put("count", 0);
          } else {
              exportFileJson.put("count", exportFile.list().length);
          }
          itemList.add(exportFileJson);

          for (int i = 0; i < fileList.length(); i++) {
              itemList.add(fileList.getJSONObject(i));
          }

          docListView.setAdapter(docListView.adapter = docListView.new DocAdapter());

          // Any failure is caught by the broad catch below, which can leave the list partly
          // filled.
          sortDocs(AppPreferences.getInstance(this).store.getInt("last_order", 0));
      }
      catch (Throwable exceptionThrowable) {
          exceptionThrowable.printStackTrace();
      }
  }

  /**
   * Walks selectedPaths from index onward; the index must be within the list. Paths without a
   * password are passed at once. A locked path opens a password dialog: a wrong entry shows a
   * toast and keeps the dialog open, and a correct one moves on. Message 1 is sent only after the
   * last path. For example, with three paths where only the second is locked, path 0 passes, path
   * 1 asks, and after the right password path 2 passes and the handler receives 1. If a dialog is
   * closed without a correct password, the handler gets nothing.
   */
  public final void checkPasswordsAndProceed(int index, Handler handler) {
      String password;
      String currentPath = selectedPaths.get(index);
      password = PrefsUtils.getPassword(this, currentPath);
      if (!password.equals("")) {
          DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
          dialog.title = DocListV2Activity.this.getString(R.string.input_title_password_confirm);
          dialog.content = DocListV2Activity.this.getString(R.string.input_content_password_confirm).replace("%t", FileUtils.getFileName(currentPath));
          dialog.addTypedItem(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, DocListV2Activity.this.getString(R.string.input_hint_password_confirm), "");
          dialog.confirmListener = new DialogInputMore.OnConfirmListener() {
              public void onConfirm(ArrayList values) {
                  if (((String) values.get(0)).equals(password)) {
                    // On the last path the handler is called. Otherwise the recursion goes on, and
                    // any next dialog is shown before this one is dismissed.
                    if (index == DocListV2Activity.this.selectedPaths.size() - 1) {
                        handler.sendEmptyMessage(1);
                    } else {
                        checkPasswordsAndProceed(index + 1, handler);
                    }
                    dialog.dismiss();
                  } else {
                      Toast.makeText(DocListV2Activity.this.mActivity, R.string.input_password_confirm_error, Toast.LENGTH_SHORT).show();
                  }
              }
          };
          dialog.show();
        } else if (index == this.selectedPaths.size() - 1) {
          handler.sendEmptyMessage(1);
        } else {
          this.checkPasswordsAndProceed(index + 1, handler);
        }
    }

    public final void scanSelected() {
        // When VIP is required and checkVip fails, nothing is exported.
        if (AppConfig.vipRequired && !this.checkVip()) {
            return;
        }
        processSelected(new PdfExportSelectedHandler(this));
    }

    public final void openMediaSelect() {
      // Without storage permission it only asks; the user must tap again once the permission is
      // granted.
      if (!EasyPermissions.hasPermissions(this, PermissionHolder.storagePermission)) {
          CameraRouter.requestStorage(PubBaseMainActivity.activity);
      } else {
             this.startActivity(new Intent(this, ImageSelectInterfaceActivity.class));
        }
    }

    public final void shareApp() {
        // Opens the camera shortcut with type 1 and the event "HOME_App_txt"; onPermission runs it
        // for action 1.
        ToolLauncher.openCameraShortcut(PubBaseMainActivity.activity, this.getString(R.string.app_title_0_0), 1, 0, "HOME_App_txt");
    }

    /**
     * Flips every file row to the new select-all state and leaves folder rows untouched; then it
     * redraws the list and recounts the bar.
     */
    public final void toggleSelectAll() {
        this.selectAll = !this.selectAll;
        ((ImageView) this.findViewById(com.obmeren.saomiaowang.hksmqnw.R.id.sb)).setImageResource(this.selectAll ? R.drawable.ic_check_radio_se : R.drawable.ic_check_radio);

        try {
            for (JSONObject item : (ArrayList<JSONObject>) this.docListView.items) {
                if (item.getInt("is_folder") != 0) continue;
                item.put("selected", this.selectAll ? 1 : 0);
            }
            this.docListView.refresh();
            this.updateSelectionBar();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves the two list views built in onCreate as pages. Each view is its own page key, which
     * is why isViewFromObject compares by identity.
     */
    public final class PdfPagerAdapter extends PagerAdapter {
      public int getCount() {
         // With ads enabled only the document page exists, so the PDF page cannot be reached.
         return AppConfig.isAdEnabled() ? 1 : 2;
      }

      @NonNull
      public Object instantiateItem(@NonNull ViewGroup container, int position) {
         View page;
         if (position == 0) {
            // Position 0 is always the document list, and any other position is the PDF list.
            page = DocListV2Activity.this.docListView;
         } else {
            page = DocListV2Activity.this.pdfListView;
         }
 
         container.addView(page);
         return page;
      }

      public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
         return view == object;
      }
   }
}
