package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.view.View;

import talvaria.imagetotext.pdfscanner.camera.scanner.appout.MergePopup;

class DocListMoreActivity$30 implements View.OnClickListener {
    public final MergePopup val$confirmWin;

    public DocListMoreActivity$30(MergePopup mergePopup) {
        this.val$confirmWin = mergePopup;
    }

    @Override
    public void onClick(View view) {
        // Any click on this view dismisses the merge popup, passing true.
        this.val$confirmWin.dismiss(true);
    }
}
