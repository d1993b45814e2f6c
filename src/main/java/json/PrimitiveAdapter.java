/*
 * Covers six kinds of value in one class, picked by the number given to the constructor, so each
 * kind needs its own instance. supports, encode and convert all switch on that number, and any
 * value outside 0 to 4 behaves as kind 5. Encoding turns containers into plain lists and maps,
 * passing each element through JsonSerializer.findEncoder and writing null elements as
 * JSONObject.NULL. Decoding converts each element through JsonDeserializer.convert and returns
 * null when the JSON value has the wrong shape, so the next decoder can try.
 */
package json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import util.SdkUtils;

/**
 * The built-in kinds of value: 0 collections (read back as ArrayList), 1 maps (string keys),
 * 2 dates (epoch milliseconds), 3 enums (by name), 4 arrays, 5 simple values (strings, numbers,
 * booleans, characters).
 */
public final class PrimitiveAdapter implements JsonEncoder, JsonDecoder {
    public final int kind;

    public PrimitiveAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean supports(Class<?> cls) {
        switch (kind) {
            case 0:
                return Collection.class.isAssignableFrom(cls);
            case 1:
                return Map.class.isAssignableFrom(cls);
            case 2:
                return Date.class.isAssignableFrom(cls);
            case 3:
                return cls.isEnum();
            case 4:
                return cls.isArray();
            default:
                return SdkUtils.isSimpleType(cls);
        }
    }

    @Override
    public Object encode(Object obj) {
        switch (kind) {
            case 0: {
                List<Object> list = new ArrayList<>();
                for (Object item : (Collection<?>) obj) {
                    list.add(item == null ? JSONObject.NULL : JsonSerializer.findEncoder(item));
                }
                return list;
            }
            case 1: {
                Map<String, Object> map = new LinkedHashMap<>();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
                    Object item = entry.getValue();
                    // Keys go through String.valueOf, so an integer key 1 is written as "1".
                    map.put(String.valueOf(entry.getKey()), item == null ? JSONObject.NULL : JsonSerializer.findEncoder(item));
                }
                return map;
            }
            case 2:
                return ((Date) obj).getTime();
            case 3:
                return ((Enum<?>) obj).name();
            case 4: {
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < Array.getLength(obj); i++) {
                    Object item = Array.get(obj, i);
                    list.add(item == null ? JSONObject.NULL : JsonSerializer.findEncoder(item));
                }
                return list;
            }
            default:
                // Characters are written as one-character strings because JSON has no char type;
                // all other simple values pass through unchanged.
                return obj instanceof Character ? obj.toString() : obj;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Object convert(Object value, Type type) {
        // A generic array type such as T[] is treated as Object[].class, so its elements are read
        // as Object; every other type is reduced to its raw class.
        Class<?> cls = type instanceof GenericArrayType ? Object[].class : ObjectAdapter.rawClass(type);
        switch (kind) {
            case 0: {
                // Only targets that an ArrayList can be assigned to pass this check: List and
                // Collection are accepted, while LinkedList or Set give null.
                if (!(value instanceof JSONArray) || !cls.isAssignableFrom(ArrayList.class)) {
                    return null;
                }
                JSONArray array = (JSONArray) value;
                // A raw List has no type argument, so its elements are converted as Object.
                Type itemType = typeArgument(type, 0);
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(item(array.opt(i), itemType));
                }
                return list;
            }
            case 1: {
                // Maps follow the same rule: Map and HashMap targets pass, but TreeMap does not.
                // Keys stay strings whatever the declared key type, since only the value type
                // argument at index 1 is read.
                if (!(value instanceof JSONObject) || !cls.isAssignableFrom(HashMap.class)) {
                    return null;
                }
                JSONObject json = (JSONObject) value;
                Type itemType = typeArgument(type, 1);
                Map<String, Object> map = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, item(json.opt(key), itemType));
                }
                return map;
            }
            case 2:
                // Any JSON number is truncated to long milliseconds.
                return value instanceof Number ? new Date(((Number) value).longValue()) : null;
            case 3:
                // A name that matches no constant makes Enum.valueOf throw
                // IllegalArgumentException.
                return value instanceof String ? Enum.valueOf((Class<Enum>) cls, (String) value) : null;
            case 4: {
                if (!(value instanceof JSONArray)) {
                    return null;
                }
                JSONArray array = (JSONArray) value;
                // The component class, not a generic type, drives element conversion, so an int[]
                // target is filled with ints through Array.set.
                Class<?> component = cls.getComponentType();
                Object result = Array.newInstance(component, array.length());
                for (int i = 0; i < array.length(); i++) {
                    Array.set(result, i, item(array.opt(i), component));
                }
                return result;
            }
            default:
                return simple(value, cls);
        }
    }

    private static Object item(Object value, Type type) {
        return value == null || value == JSONObject.NULL ? null : JsonDeserializer.convert(value, type);
    }

    private static Type typeArgument(Type type, int index) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index] : Object.class;
    }

    /** A JSON string, number or boolean as the simple class asked for; null when it does not fit. */
    private static Object simple(Object value, Class<?> cls) {
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return null;
        }
        // Every scalar is handled through its text, so a String target also accepts numbers and
        // booleans: 5 becomes "5".
        String text = value.toString();
        if (CharSequence.class.isAssignableFrom(cls)) {
            return text;
        }
        if (cls == boolean.class || cls == Boolean.class) {
            // Any text other than "true", in any letter case, reads as false.
            return value instanceof Boolean ? value : Boolean.valueOf(text);
        }
        if (cls == char.class || cls == Character.class) {
            // Only the first character is kept, so "ab" gives 'a', and an empty string gives null.
            return text.isEmpty() ? null : text.charAt(0);
        }
        // Strings are parsed as double and then narrowed: "3.7" asked for as int becomes 3.7 and
        // then 3.
        Number number = value instanceof Number ? (Number) value : Double.valueOf(text);
        if (cls == int.class || cls == Integer.class) {
            return number.intValue();
        } else if (cls == long.class || cls == Long.class) {
            return number.longValue();
        } else if (cls == double.class || cls == Double.class || cls == Number.class) {
            return number.doubleValue();
        } else if (cls == float.class || cls == Float.class) {
            return number.floatValue();
        } else if (cls == short.class || cls == Short.class) {
            return number.shortValue();
        } else if (cls == byte.class || cls == Byte.class) {
            return number.byteValue();
        }
        // Any class not matched above gives null.
        return null;
    }
}
