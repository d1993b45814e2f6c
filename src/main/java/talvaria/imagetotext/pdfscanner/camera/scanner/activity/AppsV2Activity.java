/*
 * Shows a four-column grid of tools grouped under headers, built from a cached JSON list of groups
 * that Gson parses in onCreate. onCreate turns each group into a header ToolBean (title only)
 * followed by its tools, and stores them in toolItems. refreshToolList then puts a recent-tools
 * section in front and hands a fresh list to the adapter, and onResume repeats this so the recent
 * section tracks later use. A tool stored in pendingTool is reopened by onPermission when an
 * EventBus event reports the permissions granted.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import util.ActivityRegistry;
import util.ToolLauncher;
import util.RecentTools;
import util.TextCache;
import callbacks.AppsV2ItemClickListener;
import callbacks.AppsV2PermissionCallback;
import callbacks.AppsV2SpanSizeLookup;
import events.EventMessage;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ToolAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolJsonBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.saomiaowang.hksmqnw.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class AppsV2Activity extends BaseActivity {

    public RecyclerView recyclerView;
    public ToolBean pendingTool; // 用于暂存需要启动的工具
    public ToolAdapter adapter;
    /**
     * Headers and tools in display order, filled only by onCreate from the cache; it stays empty
     * when no cache text exists.
     */
    public final ArrayList toolItems = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ActivityRegistry.register(this);
        setContentView(R.layout.d);
        reInit(PubBaseMainActivity.activity);
        recyclerView = findViewById(R.id.a59);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 4);
        adapter = new ToolAdapter(new ArrayList<>());
        layoutManager.setSpanSizeLookup(new AppsV2SpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AppsV2ItemClickListener(this));
        // 初始加载本地缓存
        String localJson = TextCache.read(this, "text_cache/applist");
        if (!TextUtils.isEmpty(localJson)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type List<ToolJsonBean>, so Gson
            // builds ToolJsonBean objects rather than plain maps.
            List<ToolJsonBean> toolConfig = gson.fromJson(localJson, new TypeToken<List<ToolJsonBean>>() {
            }.getType());
            toolItems.clear();
            for (ToolJsonBean group : toolConfig) {
                // A ToolBean with only its title set marks a group heading; two groups of 3 and 2
                // tools give 7 entries: H t t t H t t.
                ToolBean headerItem = new ToolBean();
                headerItem.title = group.typeName;
                toolItems.add(headerItem);
                for (ToolJsonBean.ToolItemBean item : group.toolList) {
                    ToolBean toolItem = new ToolBean(
                            item.title,
                            item.id,
                            item.iconRes,
                            item.iconColor,
                            item.iconRadius
                    );
                    // screen and appType are copied after construction because the constructor
                    // takes only the five display fields.
                    toolItem.screen = item.screen;
                    toolItem.appType = item.appType;
                    toolItems.add(toolItem);
                }
            }
            // The adapter was created empty, so nothing shows until this first refresh.
            refreshToolList();
        }
    }

    /**
     * Builds a new list on each call: a "最近使用" header plus the recent tools when RecentTools
     * returns a list, then toolItems. For example, 2 recent tools and 7 catalogue entries give 10
     * entries. The adapter is updated only when toolItems has entries, so without a cached
     * catalogue the recent section is not shown either.
     */
    public final void refreshToolList() {
        List mergedItems = new ArrayList();
        List<ToolBean> recentTools = RecentTools.getRecentTools(this);
        // Only null skips the section; an empty list still adds the header on its own.
        if (recentTools != null) {
            ToolBean recentHeader = new ToolBean();
            recentHeader.title = "最近使用";
            mergedItems.add(recentHeader);
            mergedItems.addAll(recentTools);
        }
        if (!toolItems.isEmpty()) {
            mergedItems.addAll(toolItems);
            adapter.setNewInstance(mergedItems);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ActivityRegistry.unregister(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On first launch onCreate has already refreshed, so the adapter is filled twice; later
        // resumes pick up tools used meanwhile.
        refreshToolList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermission(EventMessage event) {
        // Opens the tool held in pendingTool again once the permissions are granted; a refusal
        // drops it. With nothing pending, the event is ignored.
        if (pendingTool != null && event.granted) {
            // pendingTool is not cleared on this path, so it stays set after the tool is reopened.
            ToolLauncher.openTool(pendingTool, PubBaseMainActivity.activity, new AppsV2PermissionCallback(this));
        } else {
            pendingTool = null;
        }
    }
}
