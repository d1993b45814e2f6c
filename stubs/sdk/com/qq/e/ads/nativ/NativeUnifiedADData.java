// Stand-in for the GDT (Tencent Youlianghui) ad SDK (not served by any registry): only the members this app calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One loaded native ad. Bound to the app's views, it reports its exposure once the container is
 * on screen, and a click on any of the click views.
 */
public class NativeUnifiedADData {
    private NativeADEventListener listener;
    private boolean exposed;

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, final ViewGroup container, ViewGroup.LayoutParams logoParams, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onADClicked();
                    }
                }
            });
        }
        // View.post runs once the container is attached to a window, i.e. shown.
        container.post(new Runnable() {
            @Override
            public void run() {
                if (!exposed && listener != null) {
                    exposed = true;
                    listener.onADExposed();
                }
            }
        });
    }
}
