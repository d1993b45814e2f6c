package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmeren.saomiaowang.hksmqnw.R;

import java.util.ArrayList;

/**
 * The preview resolution list, shown next to the point given (x, y on the screen). A tap on an
 * entry tells the listener its index and closes the list.
 */
public class DialogHD extends Dialog {
    public ArrayList<TextView> itemViews;
    public OnSelectListener listener;
    /** 1 when the screen is in landscape (the list is then turned with it). */
    public int landscape;
    public final int selected;

    public interface OnSelectListener {
        void onSelect(int index);
    }

    public DialogHD(Context context, String[] items, int selected, int x, int y) {
        super(context);
        this.selected = selected;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_hd);
        LinearLayout list = findViewById(R.id.hd_list);
        itemViews = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(items[i]);
            item.setPadding(32, 20, 32, 20);
            item.setTextColor(i == selected ? Color.rgb(45, 123, 246) : Color.BLACK);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onSelect(index);
                    }
                }
            });
            list.addView(item);
            itemViews.add(item);
        }
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = x;
            params.y = y;
            window.setAttributes(params);
        }
    }
}
