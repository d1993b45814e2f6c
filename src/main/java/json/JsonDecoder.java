package json;

import java.lang.reflect.Type;

public interface JsonDecoder {

    boolean supports(Class<?> cls);

    /**
     * Converts a parsed JSON value (JSONObject, JSONArray or a plain value) to the type; null
     * passes it on to the next supporting decoder.
     */
    Object convert(Object value, Type type);
}
