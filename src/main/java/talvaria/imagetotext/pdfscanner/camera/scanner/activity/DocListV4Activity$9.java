package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Intent;
import android.view.View;

/** DocListV4Activity's avatar: the login when nobody (or only the device) is signed in, else the My page on its own. */
public final class DocListV4Activity$9 implements View.OnClickListener {
    public final DocListV4Activity activity;

    public DocListV4Activity$9(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.openLogin()) {
            return;
        }
        Intent intent = new Intent(activity, MyActivity.class);
        intent.putExtra("showBack", true);
        activity.startActivity(intent);
    }
}
