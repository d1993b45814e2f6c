/*
 * Handles a click on one bottom tab by forwarding its position to the adapter's tab listener, and
 * does nothing while that listener is null. The listener is cast to a ScreenEventListener, whose
 * kind chooses the target: kind 1 switches a CameraActivity to the mode for this tab, and any
 * other kind selects the tab on a TestCameraActivity.
 */
package app.tabs;

import android.view.View;

import androidx.constraintlayout.core.state.ScreenEventListener;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TestCameraActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.BottomTabAdapter;

/**
 * OnClickListener delegate for each bottom navigation tab item.
 */
public final class BottomTabClickListener implements View.OnClickListener {
    public final BottomTabAdapter adapter;
    /**
     * The tab index this listener was created for, fixed for its lifetime.
     */
    public final int position;

    public BottomTabClickListener(BottomTabAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        BottomTabAdapter.OnTabSelectListener listener = adapter.listener;
        if (listener != null) {
            // The listener forwards the tab to the camera screen that registered it.
            ScreenEventListener dispatcher = (ScreenEventListener) listener;
            int kind = dispatcher.kind;
            Object target = dispatcher.target;
            // Only kind 1 means a CameraActivity; every other kind casts the target to
            // TestCameraActivity.
            switch (kind) {
                case 1: {
                    CameraActivity activity = (CameraActivity) target;
                    activity.switchMode(CameraActivity.modeForTab(position), 0);
                    break;
                }
                default: {
                    TestCameraActivity activity = (TestCameraActivity) target;
                    // currentTab is updated before selectTab runs.
                    activity.currentTab = position;
                    activity.selectTab(position);
                    break;
                }
            }
        }
    }
}
