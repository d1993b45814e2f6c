package util;

import android.content.Context;
import android.widget.Toast;

/** Short toasts. */
public class ToastHelper {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    /** A notice the user should not miss: shown for longer. */
    public static void showNotice(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void show(int resId, Context context) {
        show(context, context.getString(resId));
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    /** The result of an action the user asked for. */
    public static void showResult(int resId, Context context) {
        show(resId, context);
    }

    public static void showToast(int resId, Context context) {
        show(resId, context);
    }
}
