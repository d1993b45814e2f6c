/*
 * Base for requests that fixes a type code at construction and supplies no-op or pass-through
 * defaults; hashLower and toString build on the overridable encode and describe.
 */
package app.request;

import app.util.RequestCrypto;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class RequestBase {
    public final int type;

    public String getAccount() { return null; }

    public String encode(String src) { return src; }

    public JSONObject toJson() { return new JSONObject(); }

    public String describe() { return super.toString(); }

    public void prepare() { }

    public void cancel() { }

    public void dispatch(ArrayList list, int index, boolean enabled) { }

    public RequestBase(int type) {
        this.type = type;
    }

    public final String hashLower(String src) {
        // Runs src through the subclass's encode, digests it and lowercases the result; the base
        // encode passes src through unchanged.
        return RequestCrypto.digest(this.encode(src)).toLowerCase();
    }

    @Override
    public String toString() {
        switch(this.type) {
            // Only type 4 uses describe, whose default falls back to Object's toString.
            case 4:
                return this.describe();
            default:
                return super.toString();
        }
    }
}
