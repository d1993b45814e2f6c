package app.network;

import org.json.JSONObject;

/** The result of an SdkRequestManager request: result code, description and the whole answer. */
public interface RequestCallback {
    void onResult(String code, String desc, JSONObject json);
}
