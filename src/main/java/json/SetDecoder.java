/*
 * Decodes a JSONArray into a HashSet, converting each element through JsonDeserializer.convert
 * with the set's declared element type.
 */
package json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public final class SetDecoder implements JsonDecoder {

    @Override
    public final boolean supports(Class<?> cls) {
        return Set.class.isAssignableFrom(cls);
    }

    @Override
    public final Object convert(Object value, Type type) {

        Class<?> valueClass = value.getClass();

        if (!valueClass.equals(JSONArray.class)) {
            // Returning null for anything but an array lets JsonDeserializer try the next decoder.
            return null;
        }

        JSONArray array = (JSONArray) value;
        Set set = new HashSet();
        // A raw Set has no type argument, so its elements are converted as Object.
        Type elementType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;

        for (int i = 0; i < array.length(); ++i) {
            Object element = JsonDeserializer.convert(array.opt(i), elementType);
            // Duplicates collapse, so [1,1,2] yields two elements; an element no decoder handles
            // is added as null.
            set.add(element);
        }

        return set;
    }
}
