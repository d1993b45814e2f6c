package talvaria.imagetotext.pdfscanner.camera.scanner.utils;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obmeren.saomiaowang.hksmqnw.R;

/**
 * The watermark laid over a collage: a text (the app's name) in an overlay view the user can drag.
 * The listener hears when the watermark is set up or moved, so the pages are drawn with it.
 */
public class WatermarkHelper {
    public final Activity activity;
    public final View watermarkView;
    public WatermarkListener listener;
    /** The watermark's text. */
    public String text;

    public interface WatermarkListener {
        void onWatermarkChanged(WatermarkHelper helper);
    }

    public WatermarkHelper(Activity activity, View watermarkView) {
        this.activity = activity;
        this.watermarkView = watermarkView;
        this.text = activity.getString(R.string.app_name);
    }

    /** Whether the watermark is on (its overlay shown). */
    public boolean isShown() {
        return watermarkView != null && watermarkView.getVisibility() == View.VISIBLE;
    }

    /** Shows the text in the overlay, lets it be dragged, and tells the listener. */
    public void initWatermark() {
        if (watermarkView instanceof TextView) {
            ((TextView) watermarkView).setText(text);
        }
        final float[] start = new float[4];
        watermarkView.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                start[0] = event.getRawX();
                start[1] = event.getRawY();
                start[2] = v.getTranslationX();
                start[3] = v.getTranslationY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                v.setTranslationX(start[2] + event.getRawX() - start[0]);
                v.setTranslationY(start[3] + event.getRawY() - start[1]);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                notifyChanged();
            }
            return true;
        });
        watermarkView.setVisibility(View.VISIBLE);
        notifyChanged();
    }

    void notifyChanged() {
        if (listener != null) {
            listener.onWatermarkChanged(this);
        }
    }
}
