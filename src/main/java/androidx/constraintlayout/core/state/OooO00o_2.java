package androidx.constraintlayout.core.state;

import talvaria.imagetotext.pdfscanner.camera.scanner.appout.SubjectPopup;

/**
 * The app's callback object placed in this package by the build (not a library class): it
 * carries the screen it calls back (OooO0O0) and which kind of callback it is (OooO00o).
 */
public class OooO00o_2 implements SubjectPopup.SubjectCallback {
    /** The kind of callback. */
    public final int OooO00o;
    /** The screen called back. */
    public final Object OooO0O0;

    public OooO00o_2(Object target, int kind) {
        this.OooO0O0 = target;
        this.OooO00o = kind;
    }
}
