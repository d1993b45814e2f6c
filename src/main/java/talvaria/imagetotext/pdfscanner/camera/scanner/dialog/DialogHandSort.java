package talvaria.imagetotext.pdfscanner.camera.scanner.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.obmeren.saomiaowang.hksmqnw.R;

/**
 * Moves the selected pages by hand: one place up or down, to the top or the bottom, or before or
 * after a page number. The listener gets the id of the chosen row and the dialog closes.
 */
public class DialogHandSort extends AlertDialog implements View.OnClickListener {
    public OnSortSelectListener listener;

    public interface OnSortSelectListener {
        void onSelect(int id);
    }

    public DialogHandSort(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hand_sort);
        int[] ids = {R.id.sort_up, R.id.sort_down, R.id.sort_top, R.id.sort_bottom, R.id.sort_before, R.id.sort_after};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onSelect(view.getId());
        }
    }
}
