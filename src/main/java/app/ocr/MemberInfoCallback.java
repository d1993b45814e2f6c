package app.ocr;

import com.obmeren.publicklib.model.UserResultData;

import org.json.JSONObject;

import app.logging.AppLog;
import cos.credential.CloudSyncClient;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;
import util.HttpHelper;

/**
 * The member info for the My page: what the server reports about the user (VIP state, avatar,
 * name) goes into the cached user, the cloud storage in use into CloudSyncClient, and the account
 * area is redrawn. A token the server no longer knows (code 401) logs the user out. With no answer
 * (no token, or the request failed) the account area is redrawn from the cache.
 */
public final class MemberInfoCallback implements HttpHelper.ResponseCallback {
    public final MyActivity activity;

    public MemberInfoCallback(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String body, Throwable t) {
        if (t != null) {
            AppLog.error("member info: " + t.getMessage());
        }
        if (body != null) {
            try {
                JSONObject answer = new JSONObject(body);
                int code = answer.optInt("code");
                JSONObject data = answer.optJSONObject("data");
                if (code == 200 && data != null) {
                    if (data.has("usedBytes")) {
                        CloudSyncClient.setUsedBytes(data.getLong("usedBytes"));
                        data.remove("usedBytes");
                    }
                    UserResultData.updateCache(data);
                } else if (code == 401) {
                    UserResultData.clearCache();
                }
            } catch (Exception e) {
                AppLog.error("member info: " + e.getMessage());
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.refreshUserInfo();
                }
            }
        });
    }
}
