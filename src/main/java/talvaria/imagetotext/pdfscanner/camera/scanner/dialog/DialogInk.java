package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Asks for the ink text written across a collage's pages: the text, its size and its opacity
 * (the colour stays grey). OK hands them to the listener.
 */
public class DialogInk {
    final Context context;
    public OnInkConfirmListener listener;

    public interface OnInkConfirmListener {
        /** size is a fraction of the page width, opacity 0..1. */
        void onConfirm(String content, int color, float size, float opacity);
    }

    public DialogInk(Context context) {
        this.context = context;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText text = new EditText(context);
        layout.addView(text);
        final SeekBar size = new SeekBar(context);
        size.setMax(20);
        size.setProgress(6);
        layout.addView(size);
        final SeekBar opacity = new SeekBar(context);
        opacity.setMax(100);
        opacity.setProgress(30);
        layout.addView(opacity);
        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null) {
                        listener.onConfirm(text.getText().toString(), Color.GRAY,
                                Math.max(1, size.getProgress()) / 100f, opacity.getProgress() / 100f);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
