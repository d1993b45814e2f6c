package androidx.constraintlayout.core.state;

import talvaria.imagetotext.pdfscanner.camera.scanner.appout.SubjectPopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.BottomTabAdapter;

/**
 * The app's listener (not a library class): it hands an event on to the screen that made it
 * ({@link #target}); the kind ({@link #kind}) says which screen and event (1 CameraActivity's tab,
 * 2 the collage's watermark, 4 TestCameraActivity's tab, the subject popup's choice). Its users
 * switch on the kind.
 */
public final class ScreenEventListener implements BottomTabAdapter.OnTabSelectListener, SubjectPopup.SubjectCallback {
    /** The kind. */
    public final int kind;
    /** The screen. */
    public final Object target;

    public ScreenEventListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
