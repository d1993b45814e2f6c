/*
 * Parses the config response, copies each data entry onto the AppConfig field of the same name by
 * reflection, marks the config cached, then passes body and error to the next callback whatever
 * happened.
 */
package app.config;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;

import app.logging.AppLog;
import config.AppConfig;
import util.HttpHelper;

/**
 * Reads the app's remote config, {"code":200,"data":{name: value, ...}}, into the AppConfig
 * fields of the same names, then always hands the response on, so the splash never waits.
 */
public class ConfigCallback implements HttpHelper.ResponseCallback {
    private final HttpHelper.ResponseCallback next;

    public ConfigCallback(HttpHelper.ResponseCallback next) {
        this.next = next;
    }

    @Override
    public void onResponse(String body, Throwable t) {
        // Any failure, such as malformed JSON or a reflection error, is only logged; fields set
        // before it keep their new values and configCached stays as it was.
        try {
            if (body != null) {
                JSONObject response = new JSONObject(body);
                JSONObject data = response.optJSONObject("data");
                if (response.optInt("code") == 200 && data != null) {
                    apply(data);
                    AppConfig.configCached = true;
                }
            }
        } catch (Throwable e) {
            AppLog.error("config: " + e.getMessage());
        }
        // Outside the try, so the next callback runs even when parsing failed.
        next.onResponse(body, t);
    }

    private static void apply(JSONObject data) throws IllegalAccessException {
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Field field;
            try {
                field = AppConfig.class.getField(key);
            } catch (NoSuchFieldException e) {
                continue;
            }
            // Instance and final fields are skipped, so only writable static settings change.
            if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            Class<?> type = field.getType();
            if (type == String.class) {
                field.set(null, data.optString(key));
            } else if (type == boolean.class) {
                field.setBoolean(null, data.optBoolean(key));
            } else if (type == int.class) {
                // optInt converts numeric strings, so "5" sets 5; fields of other types are left
                // untouched.
                field.setInt(null, data.optInt(key));
            } else if (type == long.class) {
                field.setLong(null, data.optLong(key));
            }
        }
    }
}
