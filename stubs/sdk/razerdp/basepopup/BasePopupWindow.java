// Stand-in for the BasePopup library (not served by any registry): only the members this app calls.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * A popup over the current activity's window, built on {@link PopupWindow}. Subclasses call
 * {@link #setContentView(int)} in their constructor and may override
 * {@link #onCreateShowAnimation()} / {@link #onCreateDismissAnimation()}.
 */
public class BasePopupWindow {

    /** Display options read when the popup is shown. */
    public static class Config {
        /** Gravity passed to {@link PopupWindow#showAtLocation}. */
        public int gravity = Gravity.CENTER;
    }

    public final Config config = new Config();

    private final Context context;
    private final PopupWindow popupWindow;
    private View contentView;
    /** True while a dismiss animation runs, so a second dismiss does not start another one. */
    private boolean dismissing;

    public BasePopupWindow(Context context) {
        this.context = context;
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background is needed for outside touches and the back key to dismiss the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Inflates {@code layoutId} and makes it the popup's content. */
    public void setContentView(int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        popupWindow.setContentView(contentView);
    }

    /** Looks up a view in the content, or returns null when no content is set. */
    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    /** Same as {@link #findViewById(int)}. */
    public View findView(int id) {
        return findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /** Shows the popup over the activity window at {@code config.gravity}. */
    public void showPopup() {
        if (contentView == null || popupWindow.isShowing()) {
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        dismissing = false;
        popupWindow.showAtLocation(decor, config.gravity, 0, 0);
        Animation animation = onCreateShowAnimation();
        if (animation != null) {
            contentView.startAnimation(animation);
        }
    }

    /** Same as {@link #showPopup()}. */
    public void show() {
        showPopup();
    }

    /** Dismisses with the dismiss animation. */
    public void dismiss() {
        dismiss(true);
    }

    /** Same as {@link #dismiss()}. */
    public void hidePopup() {
        dismiss(true);
    }

    /**
     * Dismisses the popup; with {@code withAnimation}, runs {@link #onCreateDismissAnimation()}
     * first (when it is non-null) and dismisses when it ends.
     */
    public void dismiss(boolean withAnimation) {
        if (!popupWindow.isShowing()) {
            return;
        }
        Animation animation = withAnimation ? onCreateDismissAnimation() : null;
        if (animation == null || contentView == null) {
            if (contentView != null) {
                contentView.clearAnimation();
            }
            dismissing = false;
            popupWindow.dismiss();
            return;
        }
        if (dismissing) {
            return;
        }
        dismissing = true;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // Posted so the window is not removed while the view is still drawing.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dismissing) {
                            dismissing = false;
                            if (popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        contentView.startAnimation(animation);
    }

    /** Animation run on the content when shown; null (the default) for none. */
    protected Animation onCreateShowAnimation() {
        return null;
    }

    /** Animation run on the content before dismissing; null (the default) for none. */
    protected Animation onCreateDismissAnimation() {
        return null;
    }

    private static Activity findActivity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
