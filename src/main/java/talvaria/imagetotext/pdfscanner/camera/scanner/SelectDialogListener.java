package talvaria.imagetotext.pdfscanner.camera.scanner;

import java.util.ArrayList;

import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogShare;

/** The share sheet opened on one page of a document (showSelectDialog): the same actions on the selected pages. */
public final class SelectDialogListener extends DocShareDialogListener {
    /** The screen the sheet was opened from. */
    public final String calledActivity;

    public SelectDialogListener(BaseActivity activity, ArrayList<String> paths, DialogShare dialog, String name, String calledActivity) {
        super(activity, paths, false, dialog, name);
        this.calledActivity = calledActivity;
    }
}
