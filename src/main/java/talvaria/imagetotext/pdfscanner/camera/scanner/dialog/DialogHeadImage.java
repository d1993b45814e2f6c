package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obmeren.saomiaowang.hksmqnw.R;

/**
 * A notice under a round picture (the app's icon): a title, a text and an OK button. Title and
 * text set before show() go into the views when they are made; OK closes it and tells
 * {@link #listener}.
 */
public class DialogHeadImage extends Dialog {
    public String title;
    public String content;
    /** The views, once the dialog has made them (on its first show). */
    public TextView titleView;
    public TextView contentView;
    public OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public DialogHeadImage(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_head_image);
        titleView = findViewById(R.id.head_dialog_title);
        contentView = findViewById(R.id.head_dialog_content);
        if (title != null) {
            titleView.setText(title);
        }
        if (content != null) {
            contentView.setText(content);
        }
        findViewById(R.id.head_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }
}
