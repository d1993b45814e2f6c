package androidx.constraintlayout.core.state;

import talvaria.imagetotext.pdfscanner.camera.scanner.appout.SubjectPopup;
import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.BottomTabAdapter;

/**
 * The app's listener placed in this package by the build (not a library class): it hands an
 * event on to the screen that made it ({@link #OooO0O0}); the kind ({@link #OooO00o}) says which
 * screen and event (1 CameraActivity's tab, 2 the collage's watermark, 4 TestCameraActivity's
 * tab, the subject popup's choice). Its users switch on the kind.
 */
public final class OooO00o_2 implements BottomTabAdapter.OnTabSelectListener, SubjectPopup.SubjectCallback {
    /** The kind. */
    public final int OooO00o;
    /** The screen. */
    public final Object OooO0O0;

    public OooO00o_2(Object target, int kind) {
        this.OooO0O0 = target;
        this.OooO00o = kind;
    }
}
