package com.obmeren.publicklib;

import android.app.Application;

/**
 * Base of the app's Application. {@link #instance} is the running application, set first thing in
 * onCreate, for code that has no Context of its own.
 */
public class PubBaseApplication extends Application {
    public static Application instance;
}
