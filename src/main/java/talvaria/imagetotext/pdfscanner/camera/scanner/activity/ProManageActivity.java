package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.content.Intent;

/**
 * The account and settings page (My) opened on its own from the tool homes' corner icon: in the
 * v3 and v4 layouts My is not a tab, so this is where the user manages sign-in, membership and
 * settings. It is MyActivity with its back button shown.
 */
public class ProManageActivity extends MyActivity {

    @Override
    public Intent getIntent() {
        return super.getIntent().putExtra("showBack", true);
    }
}
