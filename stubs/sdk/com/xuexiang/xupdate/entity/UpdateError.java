// Stand-in for XUpdate (not served by any registry): only the members this app calls.
package com.xuexiang.xupdate.entity;

/** A failed update check or download. */
public class UpdateError extends Throwable {
    private final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
