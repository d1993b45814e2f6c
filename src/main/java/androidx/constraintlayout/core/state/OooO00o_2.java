package androidx.constraintlayout.core.state;

import talvaria.imagetotext.pdfscanner.camera.scanner.cameraUtils.BottomTabAdapter;

/**
 * The app's listener that hands an event on to the screen that made it; the kind says which
 * screen and event (1 CameraActivity's tab, 4 TestCameraActivity's tab). Its users switch on
 * {@link #OooO00o}.
 */
public final class OooO00o_2 implements BottomTabAdapter.OnTabSelectListener {
    /** The kind. */
    public final int OooO00o;
    /** The screen. */
    public final Object OooO0O0;

    public OooO00o_2(Object target, int kind) {
        this.OooO0O0 = target;
        this.OooO00o = kind;
    }
}
