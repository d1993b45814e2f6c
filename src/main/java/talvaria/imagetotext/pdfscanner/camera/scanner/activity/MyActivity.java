/*
 * Builds the account and settings screen: onCreate registers this activity as the click listener
 * for most rows, then shows or hides rows by AppConfig.isGooglePlay(), the package name and the
 * channel version, and fills them through refreshUserInfo and refreshSettings. onResume reads the
 * settings again, repeats the VIP row swap for Play builds, and asks the server for member info,
 * passing the result or the failure to MemberInfoCallback. onClick branches on the view id to open
 * other screens, radio dialogs, sharing, logout or account cancellation. The shared state is the
 * AppPreferences store: dialogs and switches write to it, and refreshSettings reads it back into
 * the views, so each writer calls refreshSettings after applying. Dialogs use this activity as
 * context when showBackButton is set, and mActivity otherwise.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ocr.CancelAccountCallback;
import app.ocr.FollowDialogListener;
import app.ocr.MemberInfoCallback;
import app.ocr.SwitchListener;
import app.ocr.SwitchToggleListener;

import util.ApiUrls;
import util.AccessChecker;
import util.ActivityTracker;
import util.AppInfoUtil;
import util.AppUtils;
import util.DateFormatUtil;
import util.HttpHelper;
import util.ImageLoader;
import util.SizeFormatter;
import util.ToastHelper;

import app.ads.AdConfig;
import app.logging.AppLog;
import app.rewardads.WeChatLoginListener;
import cos.credential.CloudSyncClient;
import cos.credential.ScanFileWatcher;

import prefs.AppPreferences;
import config.AppConfig;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHeadImage;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogRadio;

import com.me.maccount.PaySEventUtils;
import com.login.LoginBindPhoneActivity;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.publicklib.model.UserModel;
import com.obmeren.publicklib.model.UserResultData;
import com.obmeren.saomiaowang.hksmqnw.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The activity is its own OnClickListener, so every row registered in onCreate shares the single
 * onClick, which tells them apart only by view id.
 */
public class MyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Counts taps on the km row and is never reset. Taps 5, 10, 15 and so on each show a toast
     * with the user id, VIP flag and channels.
     */
    public int clickCount = 0;

    public ImageView avatarView;
    public TextView userTitleView;
    public TextView userMemoView;
    public Button vipRenewButton;
    public Button logoutButton;
    public View buyVipLayout;
    public View cancelAccountLayout;
    public View vipManageLayout;

    public View bindPhoneLayout;
    public View syncSettingsLayout;
    public View bindWeChatLayout;
    public View autoSyncLayout;

    /**
     * Holds five labels in a fixed order. The stored "goto_color" value is used directly as an
     * index into this array, so it must stay within 0 to 4.
     */
    public String[] colorOptions;
    /**
     * Stays null until the first share on a non-Play build, when it is filled from a string
     * resource and then reused.
     */
    public String shareAppLink;

    /**
     * Comes from the "showBack" intent extra and defaults to false. When it is true, a top bar
     * with a back button is shown, and dialogs and some screens use this activity as context
     * instead of mActivity.
     */
    public boolean showBackButton;
    /**
     * Holds the channel version, read once in onCreate. "v5" enables the g_ row and sends it to a
     * web form instead of the follow dialog.
     */
    public String channel;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.b2);
        channel = AccessChecker.getChannelVersion(MyActivity.this);
        // reInit runs for every channel version except "v3" and "v4".
        if(!"v3".equals(AccessChecker.getChannelVersion(MyActivity.this)) && !"v4".equals(AccessChecker.getChannelVersion(MyActivity.this))){
            reInit(PubBaseMainActivity.activity);
        }

        // This array must be built before refreshSettings runs at the end of onCreate, because
        // that method indexes into it to label the colour row.
        colorOptions = new String[] {
                getString( com.me.maccount.R.string.image_list_color_original),
                getString( com.me.maccount.R.string.image_list_color_zengliang),
                getString( com.me.maccount.R.string.image_list_color_zengqiang),
                getString( com.me.maccount.R.string.image_list_color_huidu),
                getString( com.me.maccount.R.string.image_list_color_heibai)
        };
        userMemoView = findViewById(R.id.a_y);
        userTitleView = findViewById(R.id.a_z);
        findViewById(com.me.maccount.R.id.btn_user_area).setOnClickListener(this);
        cancelAccountLayout = findViewById(R.id.l5);
        cancelAccountLayout.setOnClickListener(this);
        // Play builds use kp as the purchase row and other builds use kn. Both are stored in
        // buyVipLayout, so later visibility changes reach whichever row is in use.
        if(AppConfig.isGooglePlay()){
            buyVipLayout = findViewById(R.id.kp);
        }else{
            buyVipLayout = findViewById(R.id.kn);
        }
        buyVipLayout.setVisibility(View.VISIBLE);
        buyVipLayout.setOnClickListener(this);
        vipManageLayout = findViewById(R.id.uw);
                vipManageLayout.setOnClickListener(this);
        vipRenewButton = (Button) findViewById(R.id.ko);
        vipRenewButton.setOnClickListener(this);
        bindPhoneLayout = findViewById(R.id.ep);
        bindPhoneLayout.setOnClickListener(this);
        bindWeChatLayout = findViewById(R.id.eq);
        bindWeChatLayout.setOnClickListener(this);
        syncSettingsLayout = findViewById(R.id.zo);
        autoSyncLayout = findViewById(R.id.a8x);
        logoutButton = findViewById(R.id.hk);
        logoutButton.setOnClickListener(this);

        // Each row below sends its clicks to onClick. For f7, refreshSettings later installs its
        // own click listener, which replaces the one set here.
        findViewById(R.id.j6).setOnClickListener(this);
        
        findViewById(R.id.j2).setOnClickListener(this);
        findViewById( R.id.f7).setOnClickListener(this);
        findViewById( R.id.g3).setOnClickListener(this);

        findViewById(R.id.zf).setOnClickListener(this);
        findViewById(R.id.zo).setOnClickListener(this);
        findViewById(R.id.f9).setOnClickListener(this);
        findViewById(R.id.fa).setOnClickListener(this);
        findViewById(R.id.ha).setOnClickListener(this);
        findViewById(R.id.fg).setOnClickListener(this);
        findViewById(R.id.h8).setOnClickListener(this);
        findViewById(R.id.g_).setOnClickListener(this);
        findViewById(R.id.l2).setOnClickListener(this);
        findViewById(R.id.l4).setOnClickListener(this);
        
        findViewById(R.id.km).setOnClickListener(this);
        findViewById(R.id.hm).setOnClickListener(this);
        
        findViewById(R.id.ej).setOnClickListener(this);
        findViewById(R.id.jn).setOnClickListener(this);

        // post queues the runnable on the view's message queue, so it runs after onCreate returns
        // rather than inline.
        ImageView udisk = findViewById(R.id.sc);
        udisk.post(new AvatarViewRunnable(udisk));

        // On Play builds this block hides the user area, several info rows and account
        // cancellation. It then shows either the buy row or the manage row depending on VIP state.
        // onResume repeats that swap so a change made elsewhere shows on return.
        if(AppConfig.isGooglePlay()){
            findViewById(com.me.maccount.R.id.btn_user_area).setVisibility(View.GONE);

            findViewById(R.id.l2).setVisibility(View.GONE);
            findViewById(R.id.l4).setVisibility(View.GONE);
            findViewById(R.id.h8).setVisibility(View.GONE);
            findViewById(R.id.h9).setVisibility(View.GONE);
            findViewById(R.id.g4).setVisibility(View.GONE);

            findViewById(R.id.fg).setVisibility(View.GONE);
            findViewById(R.id.g_).setVisibility(View.GONE);
            cancelAccountLayout.setVisibility(View.GONE);
            if(UserResultData.isVip()){
                buyVipLayout.setVisibility(View.GONE);
                vipManageLayout.setVisibility(View.VISIBLE);
            }else {
                buyVipLayout.setVisibility(View.VISIBLE);
                vipManageLayout.setVisibility(View.GONE);
            }
        }else {
            vipManageLayout.setVisibility(View.GONE);
        }

        if("com.document.cam.scanner".equals(getPackageName()) || "com.document.cam.scanner.imagetotext".equals(getPackageName())){
            findViewById(R.id.e3).setVisibility(View.VISIBLE);

            findViewById(R.id.km).setVisibility(View.GONE);


            findViewById(R.id.l4).setVisibility(View.GONE);
            findViewById(R.id.l2).setVisibility(View.GONE);

            findViewById(R.id.km).setVisibility(View.GONE);
            findViewById(R.id.h9).setVisibility(View.GONE);

            findViewById(R.id.g4).setVisibility(View.GONE);

            findViewById(R.id.aby).setVisibility(View.GONE);
        }else{
            findViewById(R.id.e3).setVisibility(View.GONE);

            findViewById(R.id.km).setVisibility(View.VISIBLE);
            findViewById(R.id.l4).setVisibility(View.VISIBLE);
            findViewById(R.id.l2).setVisibility(View.VISIBLE);

            findViewById(R.id.h9).setVisibility(View.VISIBLE);

            findViewById(R.id.g4).setVisibility(View.VISIBLE);

            findViewById(R.id.aby).setVisibility(View.VISIBLE);
        }
        // This is the same sc view that was given to AvatarViewRunnable above.
        avatarView = findViewById(R.id.sc);
        // For this package name, h9 is shown and h8 and g_ are hidden. This overrides the blocks
        // above.
        if("com.document.shijuan.scanner".equals(getPackageName())){
            findViewById(R.id.h9).setVisibility(View.VISIBLE);
            findViewById(R.id.h8).setVisibility(View.GONE);
            findViewById(R.id.g_).setVisibility(View.GONE);
        }

        // This check runs last, so for "v5" the g_ row becomes visible even if a Play or package
        // check hid it earlier.
        if (channel.equals("v5")){
            findViewById(R.id.g_).setVisibility(View.VISIBLE);
            findViewById(R.id.g4).setVisibility(View.GONE);
        }
        // Both refresh methods depend on the fields assigned above. refreshUserInfo returns at
        // once on Play builds.
        refreshUserInfo();
        refreshSettings();

        Intent tmpIntent = getIntent();
        showBackButton = tmpIntent.getBooleanExtra("showBack", false);
        // The back button simply calls onBackPressed. Without the extra, the top bar keeps
        // whatever visibility the layout gives it.
        if(showBackButton){
            findViewById(com.me.maccount.R.id.top_layout).setVisibility(View.VISIBLE);
            findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

    }

    @Override
    public final void loginSuccessRefreshView() {
        refreshUserInfo();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Settings are read again on each resume, so changes made in other screens, such as sync
        // settings, show up here.
        refreshSettings();
        if(AppConfig.isGooglePlay()) {
            if (UserResultData.isVip()) {
                buyVipLayout.setVisibility(View.GONE);
                vipManageLayout.setVisibility(View.VISIBLE);
            } else {
                buyVipLayout.setVisibility(View.VISIBLE);
                vipManageLayout.setVisibility(View.GONE);
            }
        }

        // With an empty token, the callback receives (null, null) and no request is sent.
        // Otherwise the app version name is posted as JSON with the token. If building or posting
        // throws, including a JSONException from put, the callback receives (null, t), so it also
        // handles the logged-out and failure cases.
        String token = UserResultData.getToken();


                        MemberInfoCallback callback = new MemberInfoCallback(this);
                        try {
                            if (TextUtils.isEmpty(token)) {
                                callback.onResponse(null, null);
                            } else {
                                JSONObject param = new JSONObject();
                                param.put("version", AppUtils.getVersionName(MyActivity.this));
                                
                                HttpHelper.postJsonWithToken(this, ApiUrls.memberInfoUrl, param.toString(), token, callback);

                            }


                        } catch (Throwable t) {
                            callback.onResponse(null, t);
                        }

    }

    @Override
    public void onClick(View v) {
        
        if(v.getId() == R.id.ep) {
            // The bind screen is started from this activity when it stands alone, or from
            // mActivity when it is embedded.
            Intent intent = new Intent(showBackButton ? this : mActivity, LoginBindPhoneActivity.class);
            startActivity(intent);
        }else if(v.getId() == R.id.h8) {
            
            // The tip contains literal backslash-n sequences, which showFollowDialog turns into
            // real line breaks.
            showFollowDialog("打开微信粘贴搜索并关注\\n(关注后：菜单 - 帮助中心 - 咨询客服)");
        }else if (v.getId() == R.id.g_) {
            // The "v5" channel opens a browser view intent. All other channels show the follow
            // dialog with a different tip.
            if (channel.equals("v5")) {
                Intent webintent = new Intent(Intent.ACTION_VIEW);
                webintent.setData(Uri.parse("http://feedback.example/form"));
                startActivity(webintent);
            } else {
                showFollowDialog("打开微信粘贴搜索并关注\\n(关注后：菜单 - 帮助中心 - 开发票)");
            }

        }else if(v.getId() == com.me.maccount.R.id.btn_user_area) {
            // Play builds go to GPReviewLoginPhone. Other builds log the event and open the VIP
            // page only when openLogin() returns true.
            if(AppConfig.isGooglePlay()){
                Intent intent = new Intent(this, GPReviewLoginPhone.class);
                startActivity(intent);
            }else {
                if(openLogin()){
                    
                    PaySEventUtils.onEvent("VIP_FROM_LOGIN", true);
                    
                    openVipPage();

                }
            }
        }else if(v.getId() == R.id.kn || v.getId() == R.id.ko || v.getId() == R.id.uw) {
            
            // When forceLogin is set, a user who is logged out or logged in only by UUID is sent
            // to login. No purchase event is logged in that case.
            if (AppConfig.forceLogin && (!UserResultData.isLogin() || UserResultData.isLoginByUUID())) {
                login();
                return;
            }
            
            PaySEventUtils.onEvent("VIP_FROM_LOGIN", true);
            openVipPage();
            logEvent("tovip_my_buy");


        }else if(v.getId() == R.id.j6) {
            AppLog.log("share ---- 0");
            // Play builds share the store listing address built from the package name. Other
            // builds share the link string resource.
            if(AppConfig.isGooglePlay()){
                
                AppLog.log("share ---- 1");
                shareText(getString(com.me.maccount.R.string.share_app_title),
                        getString(com.me.maccount.R.string.share_app_title)
                                + "  https://play.google.com/store/apps/details?id=" + getPackageName());

            }else{
                AppLog.log("share ---- 2");

                if(shareAppLink == null ){
                    shareAppLink = getString(R.string.a2);
                }
                shareText(getString(com.me.maccount.R.string.share_app_title),
                        getString(com.me.maccount.R.string.share_app_title) + "  " + shareAppLink);
                
            }
        }else if(v.getId() == R.id.zf) {
            Intent intent = new Intent(this, RecycleListActivity.class);
            startActivity(intent);
        }else if(v.getId() == R.id.zo) {
            Intent intent = new Intent(this, SyncSettingsActivity.class);
            startActivity(intent);
        }else if(v.getId() == R.id.fa) {
            
            // The saved colour index, default 0, is passed to the dialog as the preselected
            // choice. The listener writes the new index back and calls refreshSettings to update
            // the row label.
            int curColorIndex = AppPreferences.getInstance(MyActivity.this).store.getInt("goto_color", 0);
            
            
            // DialogRadio takes a list, so the label array is copied into one in the same order.
            // This keeps the selected position equal to the stored index.
            ArrayList<String> tmps  = new ArrayList<>();
            for(String option : colorOptions) {
                tmps.add(option);
            }
            DialogRadio dlg = new DialogRadio(showBackButton ? this : mActivity, tmps, curColorIndex);
            dlg.title = getString( com.me.maccount.R.string.my_color);
            dlg.listener = new DialogRadio.OnRadioSelectListener() {

                @Override
                public void onSelect(int colorIndex) {
                    SharedPreferences.Editor editor = AppPreferences.getInstance(MyActivity.this).store.editor;
                    editor.putInt("goto_color", colorIndex);
                    editor.apply();
                    refreshSettings();
                }
            };
            dlg.show();
        }else if(v.getId() == R.id.ha) {

            ArrayList<String> tmps  = new ArrayList<>();
            tmps.add(getString( com.me.maccount.R.string.language_cn));
            tmps.add(getString( com.me.maccount.R.string.language_en));
            tmps.add(getString( com.me.maccount.R.string.language_fr));
            tmps.add(getString( com.me.maccount.R.string.language_de));
            // The current language is found by comparing the language_cur string with the four
            // labels. If none matches, index 0 stays selected. For example, if language_cur equals
            // the language_en text, curIndex becomes 1.
            int curIndex = 0;
            String language = getString( com.me.maccount.R.string.language_cur);
            for(int i=0;i< tmps.size();i++){
                if(language.equals(tmps.get(i))){
                    curIndex = i;
                    break;
                }
            }
            DialogRadio dlg = new DialogRadio(showBackButton ? this : mActivity, tmps, curIndex);
            dlg.title = getString( com.me.maccount.R.string.my_language);
            dlg.listener = new DialogRadio.OnRadioSelectListener() {

                @Override
                public void onSelect(int index) {
                    
                    // Indexes 0 to 3 each map to one language and country pair. Any other index
                    // sets no locale, but the restart below still happens.
                    if(index == 0){
                        
                        ActivityTracker.setLocale(MyActivity.this, "zh","ZH");
                    }else if(index == 1){
                        
                        ActivityTracker.setLocale(MyActivity.this,"en", "US");
                    }else if(index == 2){
                        
                        ActivityTracker.setLocale(MyActivity.this,"fr", "FR");
                    }else if(index == 3){
                        
                        ActivityTracker.setLocale(MyActivity.this,"de", "DE");
                    }
                    // The screen (and the main screen hosting it) is finished and MainActivity
                    // started again in a new task, so the new locale takes effect on fresh screens.
                    (isChild() && PubBaseMainActivity.activity != null ? PubBaseMainActivity.activity : MyActivity.this).finish();

                    Intent intent = new Intent(MyActivity.this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes the existing back stack, so no
                    // screen built with the previous locale remains under the new MainActivity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            };
            dlg.show();
        }else if(v.getId() == R.id.fg) {
            
            Intent intent = new Intent(this, FeedbackActivity.class);
            startActivity(intent);
        }else if(v.getId() == R.id.l2) {
            
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", getString(com.yalantis.ucrop.R.string.my_xieyi));
            intent.putExtra("url", PubApi.XIEYI);
            startActivity(intent);
        }else if(v.getId() == R.id.l4) {
            
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", getString(com.yalantis.ucrop.R.string.my_yinsi));
            intent.putExtra("url", PubApi.YINSI);
            startActivity(intent);
        }else if(v.getId() == R.id.km) {
            
            // Only every fifth tap shows the toast. For example, with taps counted from 1, the
            // toast appears on taps 5 and 10.
            clickCount ++;
            if(clickCount % 5 == 0)
                ToastHelper.show(this,
                        "用户-ID:" + UserResultData.getUserId() + ", isVip:" + UserResultData.isVip() +
                                "channel:" + AppConfig.channel + ", uChannel:" + AppConfig.uChannel);

        }else if(v.getId() == R.id.hk) {
            
            // Cancel does nothing. Confirm calls logoutUser with needConfirm false, which lets a
            // VIP user logged in by UUID reach the extra confirmation.
            final DialogCheck logoutCheck = new DialogCheck(showBackButton ? this : mActivity);
            logoutCheck.setTitle(getString(com.me.maccount.R.string.logout_title));
            logoutCheck.setContent(getString(com.me.maccount.R.string.logout_content));
            logoutCheck.listener = new DialogCheck.CheckListener() {
                @Override
                public void onCancle() {
                }

                @Override
                public void onDone() {
                    logoutUser(MyActivity.this, false);
                }
            };
            logoutCheck.show();
        }else if(v.getId() == R.id.l5) {
            
            final DialogCheck dlgCheck = new DialogCheck(showBackButton ? this : mActivity);
            dlgCheck.setTitle(getString( com.me.maccount.R.string.zhuxiao_dialog_title));
            
            dlgCheck.setContent(getString(com.me.maccount.R.string.zhuxiao_dialog_msg));
            dlgCheck.setButtonText(getString(com.me.maccount.R.string.sure_zhuxiao));
            // The dialog's buttons are handled by CancelAccountCallback, which receives this
            // activity.
            dlgCheck.listener = new CancelAccountCallback(this);
            dlgCheck.show();
        }else if(v.getId() == R.id.ej) {
            

            Intent intent = new Intent(showBackButton ? this : mActivity, ThemeColorActivity.class);
            startActivity(intent);
        }else if(v.getId() == R.id.eq) {
            

            // WeChat binding always uses mActivity as context, whatever showBackButton is. The
            // result goes to WeChatLoginListener.
            com.login.WeChatBindHelper.bind(mActivity, "您请求绑定微信，绑定微信后可使用微信进行登录，绑定前",
                                new WeChatLoginListener(MyActivity.this));


        }else if(v.getId() == R.id.hm) {
            
            Intent intent = new Intent(showBackButton ? this : mActivity, MessageNotifyActivity.class);
            startActivity(intent);
        }else if(v.getId() == R.id.e3) {
            
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
        }else if(v.getId() == R.id.aby){
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", "https://beian.miit.gov.cn/");
            startActivity(intent);
        }else if(v.getId() == R.id.jn){
            // This row always starts the sync settings screen from mActivity, unlike the zo row,
            // which uses this activity.
            Intent intent = new Intent(mActivity, SyncSettingsActivity.class);
            mActivity.startActivity(intent);
        }

    }

    /**
     * When needConfirm is false and the user is a VIP logged in by UUID, a warning dialog is shown
     * instead of logging out: force logout clears the cache and refreshes only the user info, bind
     * phone opens the bind screen, and cancel just closes the dialog. In every other case the
     * cache is cleared at once and both user info and settings are refreshed. A true needConfirm
     * always takes that direct path.
     */
    public static void logoutUser(final MyActivity activity, boolean needConfirm) {
        if(!needConfirm && UserResultData.isVipAndLoginByUUID()){
            View confirmView = LayoutInflater.from(activity.showBackButton? activity: activity.mActivity)
                    .inflate(  R.layout.dx, null);
            // setCancelable(false) together with setCanceledOnTouchOutside(false) means neither
            // the back key nor an outside tap closes the dialog. Only its three buttons dismiss
            // it.
            final AlertDialog dialog = new AlertDialog.Builder(activity.showBackButton?activity:activity.mActivity, com.yalantis.ucrop.R.style.CustomAlertDialog)
                    .setView(confirmView)
                    .setCancelable(false)
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            final View logoutForce = confirmView.findViewById(com.me.maccount.R.id.tv_logout_force);
            TextView logoutTip = (TextView) confirmView.findViewById(com.me.maccount.R.id.textview_msg);
            logoutTip.setText(com.me.maccount.R.string.bind_msg_b);
            TextView title = (TextView) confirmView.findViewById(R.id.aah);
            title.setText(com.yalantis.ucrop.R.string.tips);
            logoutForce.setVisibility(View.VISIBLE);
            logoutForce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                    UserResultData.clearCache();
                    activity.refreshUserInfo();
                    dialog.dismiss();
                }
            });
            View bindPhone = confirmView.findViewById(R.id.abz);
            bindPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(activity.showBackButton ? activity : activity.mActivity, LoginBindPhoneActivity.class);
                    activity.startActivity(intent);
                }
            });
            View btnCancle = confirmView.findViewById(com.yalantis.ucrop.R.id.btn_cancle);
            btnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }else{
            UserResultData.clearCache();
            activity.refreshUserInfo();
        
            activity.refreshSettings();
        }
        return;
    }

    /**
     * Reads the int under settingKey, falling back to defaultValue. A value of 0 becomes 1, and
     * any other value, including stray ones such as 2, becomes 0. For example, with
     * "camera_image_clip" unset and default 1, the stored value becomes 0. apply writes
     * asynchronously, but refreshSettings reads through the same preferences, so it sees the new
     * value.
     */
    public final void toggleSetting(int defaultValue, String settingKey) {
        int settingValue = AppPreferences.getInstance(this).store.getInt(settingKey, defaultValue);
        if (settingValue == 0) {
            settingValue = 1;
        } else {
            settingValue = 0;
        }
        SharedPreferences.Editor editor = AppPreferences.getInstance(this).store.editor;
        editor.putInt(settingKey, settingValue);
        editor.apply();
        refreshSettings();
        return;
    }

    public final void refreshSettings() {

        // When sync is enabled, the auto sync row is shown; the sync settings row is shown only if
        // access is not restricted. Until "auto_syn_click" is true, "auto_syn" is overwritten on
        // every refresh: 1 when autoSyncDefault is set and the user is logged in, and 0 otherwise.
        if(AppConfig.syncEnabled){
            if(!AccessChecker.isRestricted(mActivity)){
                syncSettingsLayout.setVisibility(View.VISIBLE);
            }
            autoSyncLayout.setVisibility(View.VISIBLE);
            boolean auto_syn_click = AppPreferences.getInstance(MyActivity.this).store.getBoolean("auto_syn_click", false);
            if (!auto_syn_click) {
                if(AppConfig.autoSyncDefault && UserResultData.isLogin()){
                    SharedPreferences.Editor editor = AppPreferences.getInstance(this).store.editor;
                    editor.putInt("auto_syn", 1);
                    editor.apply();
                }else {
                    SharedPreferences.Editor editor = AppPreferences.getInstance(this).store.editor;
                    editor.putInt("auto_syn", 0);
                    editor.apply();
                }
            }

        }
        // The highLight switch is checked only when the stored value is exactly 1. Any other value
        // shows it as off.
        int highlightScan = AppPreferences.getInstance(this).store.getInt("highLight", 0);
        final Switch scanSwitch = findViewById( R.id.j2);
        scanSwitch.setChecked(highlightScan == 1);
        // The listener is attached after setChecked. On the first refresh no listener exists yet,
        // so restoring the saved state does not trigger a toggle.
        scanSwitch.setOnCheckedChangeListener(new SwitchToggleListener(this, 0));
        int autoCrop = AppPreferences.getInstance(this).getCameraImageClip();
        final Switch cameraSwitch = findViewById( R.id.f7);
        // This switch is inverted: it shows checked when the stored clip value is 0. Tapping it
        // toggles "camera_image_clip" with default 1. For example, a stored 1 shows unchecked, a
        // tap writes 0, and the refresh then checks the switch.
        cameraSwitch.setChecked(autoCrop == 0);
        cameraSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSetting(1, "camera_image_clip");
                return;
            }
        });
        
        int gotoEdit = AppPreferences.getInstance(this).store.getInt("goto_edit", 0);
        final Switch editSwitch = findViewById( R.id.g3);
        // The "goto_edit" switch is checked only when the stored value is 1. Its listener uses
        // SwitchToggleListener with type 1, while the highLight switch uses type 0.
        editSwitch.setChecked(gotoEdit == 1);
        editSwitch.setOnCheckedChangeListener(new SwitchToggleListener(this, 1));

        int gotoColor = AppPreferences.getInstance(this).store.getInt("goto_color", 0);
        final TextView colorView = findViewById(R.id.a_2);
        // There is no bounds check here. A stored "goto_color" outside 0 to 4 would throw when
        // indexing colorOptions.
        colorView.setText(colorOptions[gotoColor]);
        
        final View adsCloseLayout = findViewById(R.id.n5);
        // The ads row is hidden when the switch is configured hidden, when the ad app id is empty,
        // or when ads are force-closed or blocked. Only otherwise is the "close_ads" switch shown,
        // checked when the stored value is 1.
        if(AppConfig.isAdsSwitchHidden()){
            adsCloseLayout.setVisibility(View.GONE);

        }else if(TextUtils.isEmpty(AdConfig.appId) || AppConfig.forceCloseAds || AppConfig.adsBlocked){
            adsCloseLayout.setVisibility(View.GONE);
        }else {
            adsCloseLayout.setVisibility(View.VISIBLE);
            
            int close_ads = AppPreferences.getInstance(this).store.getInt("close_ads", 0);
            final Switch adsSwitch = (Switch)findViewById( R.id.f9);
            final boolean showAds = close_ads == 1;
            adsSwitch.setChecked(showAds);
            adsSwitch.setOnCheckedChangeListener(new SwitchListener(this, adsSwitch, 4));
        }

        // updateUserId runs at the end of every settings refresh, so the version label also
        // reflects a logout.
        updateUserId();

    }

    @SuppressLint("StringFormatInvalid")
    public final void refreshUserInfo() {
        // Play builds skip the whole user block, including the updateUserId call at the end.
        if(AppConfig.isGooglePlay()){
            return;
        }
        
        TextView tvTitle = ((TextView)findViewById(R.id.a31));
        ImageView vipTipIv = ((ImageView)findViewById(com.me.maccount.R.id.vip_tip_iv));


        UserModel user = UserResultData.getUserFromCache();

        boolean showLoginFlag = UserResultData.shouldShowLogin();

        // When a login prompt is due, the screen shows a placeholder avatar and texts, hides the
        // account rows and the VIP icon, and shows the buy row and the ad7 block.
        if(showLoginFlag) {
            
            avatarView.setImageResource(com.yalantis.ucrop.R.drawable.no_user);

            userTitleView.setText(com.me.maccount.R.string.my_user_title);
            userMemoView.setText(com.me.maccount.R.string.my_user_memo);
            tvTitle.setText(com.me.maccount.R.string.my_vip_hint);


            bindPhoneLayout.setVisibility(View.GONE);
            bindWeChatLayout.setVisibility(View.GONE);
            logoutButton.setVisibility(View.GONE);
            cancelAccountLayout.setVisibility(View.GONE);
            vipTipIv.setVisibility(View.GONE);
            
            buyVipLayout.setVisibility(View.VISIBLE);
            
            View userinfo = findViewById(R.id.ad7);
            userinfo.setVisibility(View.VISIBLE);

        }else {
            
            View userinfo = findViewById(R.id.ad7);
            userinfo.setVisibility(View.GONE);

            
            // The bind rows follow shouldBindPhone and shouldBindWx. When access is restricted,
            // the WeChat row is left at its previous visibility.
            boolean bindPhone = UserResultData.shouldBindPhone();
            bindPhoneLayout.setVisibility(bindPhone ? View.VISIBLE : View.GONE);
            if(!AccessChecker.isRestricted(mActivity)){
                boolean bindWeChat = UserResultData.shouldBindWx();
                bindWeChatLayout.setVisibility(bindWeChat ? View.VISIBLE : View.GONE);
            }

            // The no_user drawable is passed as the fallback image for loading the avatar URL.
            ImageLoader.load(user.headimgurl, avatarView, com.yalantis.ucrop.R.drawable.no_user);
            userTitleView.setText(user.getShowName(this));
            
            logoutButton.setVisibility(View.VISIBLE);
            
            cancelAccountLayout.setVisibility(View.VISIBLE);
            
            long total = 0l;
            if(total > 0 && ScanFileWatcher.capacityText != null){
                
                ((TextView)findViewById(R.id.a_n)).setText( ScanFileWatcher.capacityText);
            }else {
                
                ((TextView)findViewById(R.id.a_n)).setText( "0");
            }
            ((TextView)findViewById(R.id.a_n)).setText(SizeFormatter.format(CloudSyncClient.usedBytes));
            // The memo starts as the end date. It is replaced by the all-time text when
            // isAllTimeVip is set, then by the expiry message when isVip(this) is false, and the
            // last replacement wins. For example, an all-time flag on an expired account shows the
            // expiry message. The colour filter is cleared first so a renewed account's icon is no
            // longer gray.
            if (user.isVip == 1) {
                vipTipIv.clearColorFilter();//清除颜色过滤
                
                String usermemo = getString( com.yalantis.ucrop.R.string.end_date) + DateFormatUtil.format(user.expirationDateMillis);
                if (user.isAllTimeVip) {
                    usermemo = getString( com.yalantis.ucrop.R.string.all_time_vip);
                }
                if(UserResultData.isVip(this) == false){
                    usermemo = String.format(getString( com.me.maccount.R.string.vip_out_date_msg)
                            , DateFormatUtil.format(user.expirationDateMillis));
                    vipTipIv.setColorFilter(Color.GRAY);//过期图片置灰

                }
                userMemoView.setText(usermemo);
                tvTitle.setText(com.me.maccount.R.string.vip_continue);

                vipRenewButton.setText(com.me.maccount.R.string.my_vip_xufei);
                vipTipIv.setVisibility(View.VISIBLE);

                buyVipLayout.setVisibility(UserResultData.shouldShowBuyLayout() ? View.VISIBLE : View.GONE);
                buyVipLayout.setVisibility(View.GONE);
            } else {
                
                // Non-VIP users get the plain member memo, the buy label on vipRenewButton, no VIP
                // icon and a visible buy row.
                userMemoView.setText(getString( com.yalantis.ucrop.R.string.vip_normal));
                tvTitle.setText(com.me.maccount.R.string.my_vip_hint);

                vipRenewButton.setText(com.me.maccount.R.string.my_vip_buy);
                vipTipIv.setVisibility(View.GONE);

                buyVipLayout.setVisibility(View.VISIBLE);
            }

        }
        // An empty WeChat app id hides the bind row after both branches, even when shouldBindWx
        // returned true.
        if(TextUtils.isEmpty(AppConfig.weChatAppId)){//不需要绑定微信
            bindWeChatLayout.setVisibility(View.GONE);

        }
        updateUserId();
    }

    /**
     * The label is built as version name, then uChannel, then "(", the id prefix, the user id and
     * ")". A user id of 0 or less is replaced by 8000. For example, version "2.1", uChannel "a",
     * prefix "P" and id 0 give "2.1a(P8000)".
     */
    public final void updateUserId(){
        int userId = UserResultData.getUserId();
        if(userId <= 0) userId = 8000;

        TextView tv = ((TextView)findViewById(R.id.aa1));
        String version = AppUtils.getVersionName(this);

        version += AppConfig.uChannel;
        
        version += "(" + AppInfoUtil.getInstance(MyActivity.this).getIdPrefix();
        version += userId + ")";
        tv.setText(version);
    }


    /**
     * Builds the follow dialog: the title is fixed text, and the content is the tip with literal
     * backslash-n sequences turned into newlines. After the dialog is shown, the official account
     * name is placed on the clipboard so the user can paste it into a search.
     */
    public final void showFollowDialog(String tip) {
        DialogHeadImage dlg = new DialogHeadImage(showBackButton ? this : mActivity);
        if (!TextUtils.isEmpty("公众号已复制")) {
            // The text is stored in the dialog field and, if the title view already exists, also
            // written to it directly.
            String title = dlg.title = "公众号已复制".replace("\\n", "\n");
            TextView titleView = dlg.titleView;
            if (titleView != null) {
                titleView.setText(title);
            }
        }
        if (!TextUtils.isEmpty(tip)) {
            String content = dlg.content = tip.replace("\\n", "\n");
            TextView contentView = dlg.contentView;
            if (contentView != null) {
                contentView.setText(content);
            }
        }
        if (!TextUtils.isEmpty(tip)) {
            String content = dlg.content = tip.replace("\\n", "\n");
            TextView contentView = dlg.contentView;
            if (contentView != null) {
                contentView.setText(content);
            }
        }
        // FollowDialogListener handles the dialog's buttons and receives this activity.
        dlg.listener = new FollowDialogListener(this);
        dlg.show();
        // The clipboard is set after show, under the label "Label". Any previous clipboard content
        // is replaced.
        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", AppConfig.officialAccount);
        clipboard.setPrimaryClip(clip);
    }
}
