package app.result;

import org.json.JSONException;
import org.json.JSONObject;

/** The answer object for a request that got no usable answer from the server. */
public final class ResultJson {
    public static JSONObject create(String resultCode, String desc) {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", resultCode);
            json.put("desc", desc);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
