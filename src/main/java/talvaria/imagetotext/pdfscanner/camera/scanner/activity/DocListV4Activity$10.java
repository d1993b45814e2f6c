package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.view.View;

/** DocListV4Activity's user name: goes where the avatar goes. */
public final class DocListV4Activity$10 implements View.OnClickListener {
    public final DocListV4Activity activity;

    public DocListV4Activity$10(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new DocListV4Activity$9(activity).onClick(v);
    }
}
