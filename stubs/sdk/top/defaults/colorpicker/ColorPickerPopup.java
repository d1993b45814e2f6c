// Stand-in for the top.defaults colorpicker library (not served by any registry): only the members this app calls.
package top.defaults.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A colour picker dialog: a preview and red, green and blue sliders; OK hands the colour to the
 * observer, Cancel drops it.
 */
public class ColorPickerPopup {
    final Builder builder;
    /** The dialog while it is shown. */
    public AlertDialog dialog;
    int color;

    ColorPickerPopup(Builder builder) {
        this.builder = builder;
        this.color = builder.initialColor;
    }

    /** Hears the colour chosen with OK. */
    public abstract static class ColorPickerObserver {
        public abstract void onColorPicked(int color);
    }

    public void show(ColorPickerObserver observer) {
        show(null, observer);
    }

    /**
     * The parent view is ignored in this stub, which opens a plain AlertDialog; the library shows
     * its popup window over the given parent.
     */
    public void show(View parent, final ColorPickerObserver observer) {
        Context context = builder.context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView preview = new TextView(context);
        preview.setMinHeight(120);
        preview.setBackgroundColor(color);
        layout.addView(preview);
        final int[] channels = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            final int channel = i;
            SeekBar bar = new SeekBar(context);
            bar.setMax(255);
            bar.setProgress(channels[i]);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    channels[channel] = progress;
                    color = Color.rgb(channels[0], channels[1], channels[2]);
                    preview.setBackgroundColor(color);
                    if (builder.showValue) {
                        preview.setText(String.format("#%06X", color & 0xFFFFFF));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bar);
        }
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(builder.okTitle, (d, which) -> observer.onColorPicked(color))
                .setNegativeButton(builder.cancelTitle, null)
                .create();
        dialog.show();
    }

    /** The picker's settings. */
    public static class Builder {
        final Context context;
        int initialColor = Color.BLACK;
        /**
         * Stored but never read in this stub, so there is no brightness control; in the library
         * this setting turns the brightness slider on or off.
         */
        boolean enableBrightness = true;
        String okTitle = "OK";
        String cancelTitle = "Cancel";
        /**
         * Stored but never read in this stub, where the preview is shown whatever this holds; the
         * library shows or hides its colour indicator with it.
         */
        boolean showIndicator = true;
        boolean showValue = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder initialColor(int color) {
            initialColor = color;
            return this;
        }

        public Builder enableBrightness(boolean enable) {
            enableBrightness = enable;
            return this;
        }

        public Builder okTitle(String title) {
            okTitle = title;
            return this;
        }

        public Builder cancelTitle(String title) {
            cancelTitle = title;
            return this;
        }

        public Builder showIndicator(boolean show) {
            showIndicator = show;
            return this;
        }

        public Builder showValue(boolean show) {
            showValue = show;
            return this;
        }

        public ColorPickerPopup build() {
            return new ColorPickerPopup(this);
        }
    }
}
