/*
 * Background thread that reads formatdata_all.json from assets, parses it with Gson into
 * ZjzType2Bean items and stores them in the activity's typeList. It then builds the type views and
 * hides the loading indicator on the UI thread. When the asset text is empty, nothing is posted,
 * so loading stays visible.
 */
package app.scan;

import util.FileUtils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.module.zjz.ZjzTypes2Activity;

import java.util.ArrayList;

public final class ZjzTypesLoadThread extends Thread {
    public final ZjzTypes2Activity activity;

    public ZjzTypesLoadThread(ZjzTypes2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        String json = FileUtils.readAssetToString(activity, "formatdata_all.json");
        if (!TextUtils.isEmpty(json)) {
            activity.typeList = (ArrayList) new Gson().fromJson(json, new TypeListToken().getType());
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ZjzTypes2Activity.initTypeViews(activity);
                    activity.hiddenLoading();
                }
            });
        }
    }
}
