package com.obmeren.publicklib.model;

import android.app.ActivityGroup;
import android.view.View;

/**
 * The main screen, which hosts the tab screens in its window. {@link #activity} is the running
 * host: the tab screens use it as the context of their dialogs and permission requests.
 */
@SuppressWarnings("deprecation")
public abstract class PubBaseMainActivity extends ActivityGroup {
    public static PubBaseMainActivity activity;

    /** Shows a tab screen's bar (its edit-mode actions) in place of the tab bar. */
    public abstract void addBottom(View bar);

    /** Takes the bar away again and shows the tab bar. */
    public abstract void removeBottom(View bar);
}
