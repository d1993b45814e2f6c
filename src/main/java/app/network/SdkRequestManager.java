/*
 * Sends an SDK request through a three-stage handler chain and turns its outcome into a single
 * callback. The static sendRequest links proxy, relay and executor, stamps the start time, and
 * hands the chain a listener. For a request that is still active, that listener records elapsed
 * time in the shared store, saves the result code there, and passes code, description and JSON to
 * the callback. getInstance lazily creates one shared manager, which sendRequest itself does not
 * use.
 */
package app.network;

import android.os.SystemClock;
import android.text.TextUtils;

import kotlin.reflect.LibAdConfig;

import app.data.DataStore;

import app.http.RequestExecutor;
import app.http.RequestProxy;
import app.http.RequestRelay;

import app.error.ResponseListener;
import app.error.ServerResponse;
import app.error.ErrorCode;

import app.result.ResultJson;

import org.json.JSONObject;

public final class SdkRequestManager {
    public static SdkRequestManager instance;

    public static SdkRequestManager getInstance() {
        // The class lock is taken only while no instance exists, and the second check stops two
        // racing threads from each creating one.
        if (instance == null) {
            synchronized(SdkRequestManager.class) {
                if (instance == null) {
                    instance = new SdkRequestManager();
                }
            }
        }

        return instance;
    }

    /**
     * 发送通用请求
     */
    public static void sendRequest (final SdkRequest request, final RequestCallback callback, final DataStore store) {
        //使用代理类进行请求
        RequestProxy proxy = new RequestProxy();
        RequestRelay relay = new RequestRelay();
        RequestExecutor executor = new RequestExecutor();
        proxy.next = relay;
        relay.next = executor;
        // Set before dispatch so that recordElapsed measures the time spent in the whole chain.
        request.startTime = SystemClock.elapsedRealtime();
        proxy.handle(request, new ResponseListener() {
            @Override
            public final void onError(ErrorCode error) {
                // Results for a request that is no longer active are dropped without touching the
                // store or the callback.
                if (request.isActive()) {
                    recordElapsed();
                    // The numeric code travels in color and its text in value, as ofCode builds
                    // them.
                    String resultCode = String.valueOf(error.color);
                    LibAdConfig.putResultCode(store, resultCode);
                    String desc = (String) error.value;
                    JSONObject result = ResultJson.create(resultCode, desc);
                    callback.onResult(resultCode, desc, result);
                }
            }

            @Override
            public final void onResponse(ServerResponse result) {
                if (request.isActive()) {
                    JSONObject resultJson;
                    String errorCode;
                    try {
                        resultJson = new JSONObject(result.body == null ? "" : result.body);
                        // The lowercase key wins when both keys are present; a missing key, or a
                        // body that is not a JSON object, throws into the catch.
                        if (resultJson.has("resultcode")) {
                            errorCode = resultJson.getString("resultcode");
                        } else {
                            errorCode = resultJson.getString("resultCode");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // onError records the elapsed time and answers the callback, once.
                        onError(ErrorCode.ofCode(102223));
                        return;
                    }
                    recordElapsed();
                    LibAdConfig.putResultCode(store, errorCode);
                    callback.onResult(errorCode, resultJson.optString("desc"), resultJson);
                }
            }

            public final void recordElapsed() {
                // Each call appends the time since startTime to one semicolon-separated entry, so
                // timings of 120 then 85 ms give "120;85"; requests whose URL contains uniConfig
                // are not timed.
                if (!request.url.contains("uniConfig")) {
                    long now = SystemClock.elapsedRealtime();
                    String millis = String.valueOf(now - request.startTime);
                    if (TextUtils.isEmpty(store.getOrDefault("interfaceElasped", ""))) {
                        store.put("interfaceElasped", millis);
                    } else {
                        String elapsedStr = store.get("interfaceElasped");
                        elapsedStr += ";" + millis;
                        store.put("interfaceElasped", elapsedStr);
                    }
                }
            }
        }, store);
    }
}
