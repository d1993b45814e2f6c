package json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import org.json.alipay.a;

/**
 * Results go into a HashSet, so duplicate elements collapse and order is lost.
 */
public final class SetDecoder implements JsonDecoder {

    @Override
    public final boolean supports(Class<?> cls) {
        return Set.class.isAssignableFrom(cls);
    }

    @Override
    public final Object convert(Object value, Type type) {

        Class<?> valueClass = value.getClass();

        // Only an exact class match is accepted; returning null lets the next decoder try.
        if (!valueClass.equals(a.class)) {
            return null;
        }

        a array = (a) value;
        Set set = new HashSet();
        Type elementType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;

        for (int i = 0; i < array.a(); ++i) {
            Object element = JsonDeserializer.convert(array.a(i), elementType);
            set.add(element);
        }

        return set;
    }
}
