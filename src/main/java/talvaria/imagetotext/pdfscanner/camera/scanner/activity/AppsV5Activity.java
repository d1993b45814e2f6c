/*
 * Shows a two-column grid of tool groups parsed from the JSON that ToolJsonBean.getV5Json()
 * returns. Each group becomes a header ToolBean (title only) followed by its tools in toolItems.
 * onCreate and every onResume give the adapter a fresh copy of that list. There is no recent-tools
 * section. A tool stored in pendingTool is reopened by onPermission once an EventBus event reports
 * the permissions granted.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import util.ActivityRegistry;
import util.ToolLauncher;
import callbacks.AppsV5ItemClickListener;
import callbacks.AppsV5PermissionCallback;
import callbacks.AppsV5SpanSizeLookup;
import events.EventMessage;
import org.greenrobot.eventbus.Subscribe;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ToolV5AppAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolJsonBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obmeren.publicklib.model.PubBaseMainActivity;
import com.obmeren.saomiaowang.hksmqnw.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class AppsV5Activity extends BaseActivity {

    public RecyclerView recyclerView;
    public ToolBean pendingTool; // 用于暂存需要启动的工具
    public ToolV5AppAdapter adapter;

    /**
     * Headers and tools in display order, filled only in onCreate; it stays empty when getV5Json
     * returns empty text.
     */
    public final ArrayList toolItems = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ActivityRegistry.register(this);
        setContentView(R.layout.e);
        reInit(PubBaseMainActivity.activity);
        recyclerView = findViewById(R.id.a59);
        // Two columns; how wide each position is comes from AppsV5SpanSizeLookup, which receives
        // this activity.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        adapter = new ToolV5AppAdapter(new ArrayList<>());
        layoutManager.setSpanSizeLookup(new AppsV5SpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AppsV5ItemClickListener(this));

        String json = ToolJsonBean.getV5Json();
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            // The TypeToken subclass keeps the generic List<ToolJsonBean> type so Gson creates
            // ToolJsonBean elements rather than plain maps.
            List<ToolJsonBean> configs = gson.fromJson(json, new TypeToken<List<ToolJsonBean>>(){}.getType());
            // Clearing first keeps a repeated parse from appending a second copy of the catalogue.
            toolItems.clear();
            for (ToolJsonBean group : configs) {
                // A heading entry is a ToolBean with only its title set; groups of 2 and 4 tools
                // yield 8 entries.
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
                    // These two fields are not constructor arguments, so they are copied
                    // separately for the launcher to have them.
                    toolItem.screen = item.screen;
                    toolItem.appType = item.appType;
                    toolItems.add(toolItem);
                }
            }
            // The adapter gets its own list, so changes it makes leave toolItems untouched.
            List list = new ArrayList<>();
            list.addAll(toolItems);
            adapter.setNewInstance(list);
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
        // Rebuilds the same copy on every resume; with no JSON this sets an empty list.
        List list = new ArrayList<>();
        list.addAll(toolItems);
        adapter.setNewInstance(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermission(EventMessage event) {
        // Only a pending tool is opened again, once the permissions are granted; a refusal drops
        // it.
        if (pendingTool != null && event.granted){
            // pendingTool keeps its value after this reopen; only a refusal or a missing tool
            // clears it.
            ToolLauncher.openTool(pendingTool, PubBaseMainActivity.activity, new AppsV5PermissionCallback(this));
        } else {
            pendingTool = null;
        }
    }
}
