// Stand-in for XUpdate (not served by any registry): only the members this app calls.
package com.xuexiang.xupdate;

import android.content.Context;

/** The entry point: an update check for one screen. */
public final class XUpdate {
    private XUpdate() {
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }
}
