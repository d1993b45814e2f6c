/*
 * Loads the message list on a background thread, splits it into two lists, then on the UI thread
 * replaces the activity's two tab lists and hands the selected one to the adapter.
 * MessageTabListener reuses showPage, so switching tabs redisplays the stored lists without
 * fetching again.
 */
package app.ocr;

import com.obmeren.publicklib.model.PubApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.logging.AppLog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MessageNotifyActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.MessageBean;
import util.AppUtils;
import util.HttpHelper;

/**
 * Fetches the user's messages from the app's server and sorts them into the two tabs (type 0
 * notices, type 1 the user's own), then shows the selected tab. Without a token only the notices
 * come.
 */
public final class MessageLoadThread extends Thread {
    public final MessageNotifyActivity activity;

    public MessageLoadThread(MessageNotifyActivity activity) {
        super("messages");
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<MessageBean> notices = new ArrayList<>();
        final List<MessageBean> own = new ArrayList<>();
        try {
            // The request body carries only the app's version name.
            JSONObject request = new JSONObject().put("version", AppUtils.getVersionName(activity));
            // An empty token is sent the same as no token, as null.
            String token = activity.token == null || activity.token.isEmpty() ? null : activity.token;
            JSONObject answer = new JSONObject(HttpHelper.execute("POST", PubApi.HOST + "/scan/api/message/list",
                    request.toString(), "application/json; charset=utf-8", token));
            JSONArray list = answer.optJSONArray("data");
            // A missing or non-array "data" yields no messages, and both tabs end up empty.
            for (int i = 0; list != null && i < list.length(); i++) {
                MessageBean bean = MessageBean.fromJson(list.getJSONObject(i));
                (bean.type == 1 ? own : notices).add(bean);
            }
        } catch (Exception e) {
            // On failure the lists keep whatever beans were parsed before the error, and the UI
            // update still runs.
            AppLog.error("messages: " + e.getMessage());
        }
        // The tab lists are cleared and refilled on the UI thread because the adapter shows them
        // there; an empty fetch therefore empties both tabs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.firstTabMessages.clear();
                activity.firstTabMessages.addAll(notices);
                activity.secondTabMessages.clear();
                activity.secondTabMessages.addAll(own);
                showPage(activity);
            }
        });
    }

    /** Shows the messages of the selected tab (pageIndex). */
    @SuppressWarnings("unchecked")
    static void showPage(MessageNotifyActivity activity) {
        // A pageIndex of 1 shows the second tab; any other value shows the first.
        activity.adapter.setNewInstance(activity.pageIndex == 1 ? activity.secondTabMessages : activity.firstTabMessages);
    }
}
