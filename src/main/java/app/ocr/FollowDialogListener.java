package app.ocr;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogHeadImage;

import util.AppUtils;

/** "Follow the official account": the name is on the clipboard, so OK opens WeChat to paste it. */
public final class FollowDialogListener implements DialogHeadImage.OnConfirmListener {
    public final MyActivity activity;

    public FollowDialogListener(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        AppUtils.openWeChat(activity.showBackButton ? activity : activity.mActivity);
    }
}
