package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obmeren.channel.update.CustomUpdateParser;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.xuexiang.xupdate.XUpdate;
import com.obmeren.saomiaowang.hksmqnw.R;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import events.EventMessage;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsV5Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV3Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GuideActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.appout.AppBackPopup;
import util.AccessChecker;
import util.AppInfoUtil;
import util.ViewInflater;

/**
 * The main screen: a tab bar with the tab screens (child activities) shown above it. It also
 * keeps the map that screens hand values to each other through ({@link #getSharedData}).
 */
public class MainActivity extends PubBaseMainActivity {
    static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_tools, R.id.tab_my};

    /** The tab screens, in tab order, for this install's layout version. */
    public Class<?>[] tabs;

    public int currentTab = -1;
    public FrameLayout content;
    public FrameLayout bottom;
    public View tabBar;
    /** The leave-the-app popup, while it is up. */
    public AppBackPopup exitPopup;
    private boolean backInTab;

    /** The values screens hand each other (document paths, camera settings, selections). */
    public static Map<String, Object> getSharedData(Context context) {
        ScannerApplication app = (ScannerApplication) context.getApplicationContext();
        synchronized (app) {
            if (app.mParams == null) {
                app.mParams = new HashMap<>();
            }
            return app.mParams;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_main);
        tabs = tabsFor(AccessChecker.getChannelVersion(this));
        content = findViewById(R.id.main_content);
        bottom = findViewById(R.id.main_bottom);
        tabBar = findViewById(R.id.main_tabs);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int tab = i;
            TextView label = findViewById(TAB_IDS[i]);
            label.setVisibility(i < tabs.length ? View.VISIBLE : View.GONE);
            if (i < tabs.length) {
                label.setText(tabTitle(tabs[i]));
            }
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
        }
        showTab(0);
        // The splash marks an open for the guide ("_key_first_open"); the guide clears the mark.
        if (AppInfoUtil.getInstance(this).getBoolean("_key_first_open", false)) {
            startActivity(new Intent(this, GuideActivity.class));
        }
        // Asks the app's server for a newer version; XUpdate prompts when there is one.
        XUpdate.newBuild(this).updateUrl(PubApi.API_VERSION).updateParser(new CustomUpdateParser(this)).update();
    }

    /**
     * The tab screens of a layout version (AccessChecker.getChannelVersion): the document list,
     * the tools and My. In v3 and v4 My is not a tab (MyActivity does not join the host there): v4's
     * document list carries the account header and opens My by itself; v3 starts on its tool home.
     */
    static Class<?>[] tabsFor(String version) {
        if ("v3".equals(version)) {
            return new Class<?>[]{HomeV3Activity.class, DocListV2Activity.class};
        }
        if ("v4".equals(version)) {
            return new Class<?>[]{DocListV4Activity.class, AppsV2Activity.class};
        }
        if ("v5".equals(version)) {
            return new Class<?>[]{DocListV2Activity.class, AppsV5Activity.class, MyActivity.class};
        }
        return new Class<?>[]{HomeV2Activity.class, AppsV2Activity.class, MyActivity.class};
    }

    String tabTitle(Class<?> screen) {
        return getString(screen == AppsV2Activity.class || screen == AppsV5Activity.class || screen == HomeV3Activity.class
                ? R.string.tab_tools : screen == MyActivity.class ? R.string.tab_my : R.string.tab_home);
    }

    /** Shows the tab's screen, started the first time and kept running after. */
    public void showTab(int tab) {
        Window window = getLocalActivityManager().startActivity(tabs[tab].getName(), new Intent(this, tabs[tab]));
        View screen = window.getDecorView();
        if (screen.getParent() != content) {
            content.removeAllViews();
            if (screen.getParent() != null) {
                ((ViewGroup) screen.getParent()).removeView(screen);
            }
            content.addView(screen, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        currentTab = tab;
        for (int i = 0; i < tabs.length; i++) {
            ((TextView) findViewById(TAB_IDS[i])).setTextColor(ViewInflater.getColor(this, i == tab ? "color_main_function" : "text_grey"));
        }
    }

    @Override
    public void addBottom(View bar) {
        if (bar.getParent() != null) {
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
        bottom.removeAllViews();
        bottom.addView(bar);
        bottom.setVisibility(View.VISIBLE);
        tabBar.setVisibility(View.GONE);
    }

    @Override
    public void removeBottom(View bar) {
        bottom.removeView(bar);
        bottom.setVisibility(View.GONE);
        tabBar.setVisibility(View.VISIBLE);
    }

    /** Permission requests a tab screen made through the host: the answer goes out on EventBus. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == android.content.pm.PackageManager.PERMISSION_GRANTED;
        }
        EventBus.getDefault().post(new EventMessage(requestCode, granted));
    }

    /** Results of screens a tab screen started through the host go on to that tab screen. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity tab = getLocalActivityManager().getCurrentActivity();
        if (tab != null) {
            try {
                Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                method.setAccessible(true);
                method.invoke(tab, requestCode, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Back goes to the tab screen first (to leave its edit mode, say). A tab screen that does not
     * use it hands it back here, and that leads to the leave-the-app popup.
     */
    @Override
    public void onBackPressed() {
        Activity tab = getLocalActivityManager().getCurrentActivity();
        if (tab == null || backInTab) {
            showExitPopup();
            return;
        }
        backInTab = true;
        try {
            tab.onBackPressed();
        } finally {
            backInTab = false;
        }
    }

    /** A tab screen that would close on Back asks to leave the app instead. */
    @Override
    public void finishFromChild(Activity child) {
        showExitPopup();
    }

    public void showExitPopup() {
        if (exitPopup != null && exitPopup.isShowing()) {
            return;
        }
        final AppBackPopup popup = exitPopup = new AppBackPopup(this);
        popup.findView(R.id.back_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss(false);
                finish();
            }
        });
        popup.findView(R.id.back_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.hidePopup();
            }
        });
        popup.config.gravity = android.view.Gravity.BOTTOM;
        popup.showPopup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this) {
            activity = null;
        }
    }
}
