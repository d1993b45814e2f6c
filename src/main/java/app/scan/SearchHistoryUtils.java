package app.scan;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.module.zjz.bean.ZjzItemBean;

import java.util.List;

import util.AppInfoUtil;

/** The ID-photo sizes opened from the search, kept under "_key_zjz_search" (ZjzSearchAdapter adds to it). */
public class SearchHistoryUtils {

    /** The sizes searched before, oldest first; null before the first. */
    public static List<ZjzItemBean> getHistory(Context context) {
        String json = AppInfoUtil.getInstance(context).getString("_key_zjz_search", null);
        return json == null ? null : new Gson().<List<ZjzItemBean>>fromJson(json, new TypeToken<List<ZjzItemBean>>() {
        }.getType());
    }
}
