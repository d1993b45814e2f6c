/*
 * Contract for encoders: supports selects classes; encode returns a JSON-ready value or null.
 */
package json;

public interface JsonEncoder {

    boolean supports(Class<?> cls);

    Object encode(Object obj);

}
