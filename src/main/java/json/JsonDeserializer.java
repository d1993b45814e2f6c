/*
 * Turns JSON text or already-parsed values into objects of a requested Type by trying a fixed,
 * ordered list of decoders. fromJson trims the text, parses bracketed or braced text with org.json
 * and passes anything else on as a plain string; convert then takes the first decoder that accepts
 * the raw class and gives a non-null result. SetDecoder calls back into convert for each element,
 * so nested values go through this same list.
 */
package json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonDeserializer {

    /**
     * Order matters: the first supporting decoder with a non-null result wins, so earlier adapters
     * take precedence over later ones for the same class.
     */
    public static final ArrayList decoders = new ArrayList();

    static {
        decoders.add(new PrimitiveAdapter(5));
        decoders.add(new PrimitiveAdapter(3));
        decoders.add(new PrimitiveAdapter(2));
        decoders.add(new ObjectAdapter());
        decoders.add(new SetDecoder());
        decoders.add(new PrimitiveAdapter(1));
        decoders.add(new PrimitiveAdapter(0));
        decoders.add(new PrimitiveAdapter(4));
    }

    public static final <T> T convert(Object object, Type type) {
        Iterator iterator = decoders.iterator();

        while (iterator.hasNext()) {
            JsonDecoder decoder = (JsonDecoder) iterator.next();
            Type actualType = type;

            // Unwrap parameterized types down to their raw class.
            while (!(actualType instanceof Class)) {
                if (!(actualType instanceof ParameterizedType)) {
                    // Types that are neither classes nor parameterized, such as wildcards, type
                    // variables or generic arrays, end here with an exception.
                    throw new IllegalArgumentException("TODO");
                }

                actualType = ((ParameterizedType) actualType).getRawType();
            }

            if (decoder.supports((Class<?>) actualType)) {
                // The decoder gets the full type, not the raw class, so SetDecoder can read its
                // element type argument.
                Object result = decoder.convert(object, type);
                if (result != null) {
                    return (T) result;
                }
            }
        }

        // Null when no decoder accepts the class or every one that does returns null.
        return null;
    }

    public static final Object fromJson(String json, Type type) {
        if (json != null && json.length() != 0) {
            String jsons = json.trim();
            Object jsonObject;
            try {
            // Only the outer characters choose the parser: [1,2] becomes a JSONArray, a braced
            // text a JSONObject, and 42 goes to convert as the string 42; malformed bracketed text
            // surfaces as IllegalArgumentException.
            if (jsons.startsWith("[") && jsons.endsWith("]")) {
                jsonObject = new JSONArray(jsons);
            } else {
                if (!jsons.startsWith("{") || !jsons.endsWith("}")) {
                    return convert(jsons, type);
                }

                jsonObject = new JSONObject(jsons);
            }
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }

            return convert(jsonObject, type);
        } else {
            return null;
        }
    }
}
