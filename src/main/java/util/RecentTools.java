package util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;

/** The tools used last (newest first, four at most), kept in the app's settings. */
public class RecentTools {
    static final int MAX = 4;
    static final String KEY = "recent_tools";

    /** The recent tools, or null before any tool was used. */
    public static List<ToolBean> getRecentTools(Context context) {
        String json = AppInfoUtil.getInstance(context).preferences.getString(KEY, null);
        return json == null ? null : new Gson().<List<ToolBean>>fromJson(json, new TypeToken<List<ToolBean>>() {
        }.getType());
    }

    public static void add(Context context, ToolBean tool) {
        List<ToolBean> tools = getRecentTools(context);
        List<ToolBean> updated = new ArrayList<>();
        updated.add(tool);
        if (tools != null) {
            for (ToolBean old : tools) {
                if (old.id != tool.id && updated.size() < MAX) {
                    updated.add(old);
                }
            }
        }
        AppInfoUtil.getInstance(context).preferences.edit().putString(KEY, new Gson().toJson(updated)).apply();
    }
}
