/*
 * Builds JSON bodies or query parameters for several backend calls and hands them to HttpHelper,
 * which sends the request and reports back through the caller's callback. User id and token are
 * read from UserResultData at call time rather than stored here. reportEvent swallows every
 * Throwable, so its caller gets no sign of a failure before sending. loginWithUuid and
 * convertTextToDocx instead pass JSONException up to their callers.
 */
package util;

import app.ocr.ExportStatusCallback;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.logging.AppLog;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;

import com.me.maccount.PayApiUtils;
import com.me.maccount.UUIDUtil;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;

import config.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务接口调用封装
 */
public final class ApiCalls {

    /** 上报事件 */
    public static void reportEvent(Activity activity, String event, HttpHelper.ResponseCallback callback) {
        // Set before the body is built, so PayApiUtils keeps the event name even if building or
        // sending the report fails.
        PayApiUtils.event = event;
        try {
            JSONObject params = new JSONObject();
            // The device id comes from the application instance, not from the passed activity.
            params.put("uniqueId", UUIDUtil.getUUID(PubBaseApplication.instance));
            params.put("memberId", UserResultData.getUserId());
            params.put("event", event);
            params.put("eventDesc", "desc");
            PackageManager pm = activity.getPackageManager();
            PackageInfo pi = null;
            try {
                pi = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            params.put("appVersion", pi.versionName);
            String jsonStr = params.toString();
            HttpHelper.postJson(activity, ApiUrls.reportEventUrl, jsonStr, callback);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 查询转换状态
     */
    public static void requestExport(ExportListActivity activity, String fileNo, ExportStatusCallback callback) {
        // fileNo becomes the value of the trailing fileNo= query parameter.
        String url = ApiUrls.convertStatusUrl + fileNo;
        Map<String, String> map = new HashMap<>();
        // Unlike the JSON calls, the token and the isforceIdentify flag travel as request
        // parameters.
        map.put("token", UserResultData.getToken());
        map.put("isforceIdentify", "1");
        HttpHelper.requestWithParams(activity, url, map, callback);

    }

    /** uuid 登录 */
    public static void loginWithUuid(Activity activity, String uuid, HttpHelper.ResponseCallback callback) throws JSONException {
        // The uuid itself is masked in the log.
        AppLog.log("登录uuid： ***");
        JSONObject params = new JSONObject();
        // The uuid is sent under the key code, together with the build channel from AppConfig.
        params.put("code", uuid);
        params.put("channel", AppConfig.channel);
        String jsonStr = params.toString();
        HttpHelper.postJson(activity, PubApi.API_LOGIN_UUID, jsonStr, callback);
        AppLog.log("json:***, /n" + PubApi.API_LOGIN_UUID);
    }

    /** 文本 BASE64 转 DOCX */
    public static void convertTextToDocx(BaseActivity activity, String text, HttpHelper.ResponseCallback callback) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("text", text);
        String jsonStr = params.toString();
        // The body holds only the text; the token is passed separately to postJsonWithToken.
        HttpHelper.postJsonWithToken(activity, ApiUrls.base64ToDocxUrl, jsonStr, UserResultData.getToken(), callback);
    }

}
