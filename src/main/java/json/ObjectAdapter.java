/*
 * Acts as both encoder and decoder for ordinary classes, and supports turns away every kind
 * PrimitiveAdapter handles as well as org.json types. Encoding builds an insertion-ordered map
 * from the instance fields, with each value passed through JsonSerializer.findEncoder. Decoding
 * creates the instance and fills each field from the JSONObject key with the same name. Each field
 * goes through JsonDeserializer with its generic type, so nested lists and objects are converted
 * recursively.
 */
package json;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import util.SdkUtils;

/**
 * Plain Java objects: written as a map of their fields (static, transient and null fields left
 * out), read back through their no-argument constructor, field by field.
 */
public final class ObjectAdapter implements JsonEncoder, JsonDecoder {

    @Override
    public boolean supports(Class<?> cls) {
        return cls != Object.class && !SdkUtils.isSimpleType(cls) && !cls.isEnum() && !cls.isArray()
                && !cls.isInterface() && !Modifier.isAbstract(cls.getModifiers())
                && !Map.class.isAssignableFrom(cls) && !Collection.class.isAssignableFrom(cls)
                && !Date.class.isAssignableFrom(cls) && !cls.getName().startsWith("org.json.");
    }

    @Override
    public Object encode(Object obj) {
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            for (Field field : fields(obj.getClass())) {
                Object value = field.get(obj);
                if (value != null) {
                    map.put(field.getName(), JsonSerializer.findEncoder(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return map;
    }

    @Override
    public Object convert(Object value, Type type) {
        if (!(value instanceof JSONObject)) {
            return null;
        }
        JSONObject json = (JSONObject) value;
        Class<?> cls = rawClass(type);
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            // Needs a no-argument constructor, which may be private. A missing constructor or a
            // failed field conversion is rethrown as IllegalArgumentException naming the class.
            Object obj = constructor.newInstance();
            for (Field field : fields(cls)) {
                Object item = json.opt(field.getName());
                // A missing key or JSON null leaves the field at whatever value the constructor
                // set.
                if (item != null && item != JSONObject.NULL) {
                    field.set(obj, JsonDeserializer.convert(item, field.getGenericType()));
                }
            }
            return obj;
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot build " + cls, e);
        }
    }

    /**
     * Reduces a type to its class, so List<String> gives List.class.
     */
    static Class<?> rawClass(Type type) {
        return type instanceof Class ? (Class<?>) type
                : (Class<?>) ((java.lang.reflect.ParameterizedType) type).getRawType();
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        // Walks from the class up to, but not including, Object, so inherited fields are included,
        // with subclass fields first.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    // setAccessible lets private fields be read on encode and written on decode.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
