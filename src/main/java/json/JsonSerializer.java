/*
 * Converts an object to JSON text: findEncoder runs the object through an ordered encoder list,
 * and toJson renders the encoded result as a quoted string, a JSON array or a JSON object. The
 * list holds the same adapters in the same order as the deserializer's, without the set decoder.
 */
package json;

import util.SdkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonSerializer {

    /**
     * Tried in order; an encoder that returns null passes the object on to the next one.
     */
    public static final ArrayList encoders = new ArrayList();

    static {
        encoders.add(new PrimitiveAdapter(5));
        encoders.add(new PrimitiveAdapter(3));
        encoders.add(new PrimitiveAdapter(2));
        encoders.add(new ObjectAdapter());
        encoders.add(new PrimitiveAdapter(1));
        encoders.add(new PrimitiveAdapter(0));
        encoders.add(new PrimitiveAdapter(4));
    }

    public static String toJson(Object object) {
        if (object == null) {
            return null;
        } else {
            // Not null here, because findEncoder throws instead of returning null for a non-null
            // object.
            Object encode = findEncoder(object);
            if (SdkUtils.isSimpleType(encode.getClass())) {
                // Whatever isSimpleType accepts goes through quote as a JSON string, so a value
                // whose toString is 5 comes out as a quoted 5.
                return JSONObject.quote(encode.toString());
            } else if (Collection.class.isAssignableFrom(encode.getClass())) {
                List list = (List) encode;
                return new JSONArray(list).toString();
            } else if (Map.class.isAssignableFrom(encode.getClass())) {
                Map map = (Map) encode;
                return (new JSONObject(map)).toString();
            } else {
                throw new IllegalArgumentException("Unsupported Class : " + encode.getClass());
            }
        }
    }

    // Returns the value produced by the first encoder that supports the object's class.
    public static Object findEncoder(Object object) {
        if (object == null) {
            return null;
        } else {
            Object encoded = null;
            Iterator iterator = encoders.iterator();

            while (iterator.hasNext()) {
                JsonEncoder encoder = (JsonEncoder) iterator.next();
                if (encoder.supports(object.getClass())) {
                    encoded = encoder.encode(object);
                    if (encoded != null) {
                        return encoded;
                    }
                }
            }

            // Reached when no encoder supports the class or every supporting one returned null.
            throw new IllegalArgumentException("Unsupported Class : " + object.getClass());
        }
    }

}
