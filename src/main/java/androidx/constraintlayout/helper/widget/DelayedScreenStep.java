package androidx.constraintlayout.helper.widget;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.TestCameraActivity;

/** The app's delayed step on a screen; kind 1: the test camera's tab strip comes to its current tab. */
public final class DelayedScreenStep implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedScreenStep(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            TestCameraActivity activity = (TestCameraActivity) target;
            activity.tabAdapter.selectedPosition = activity.currentTab;
            activity.tabAdapter.notifyDataSetChanged();
            activity.tabRecyclerView.smoothScrollToPosition(activity.currentTab);
        }
    }
}
