package app.ocr;

import android.content.DialogInterface;

import config.AppConfig;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExcelPreviewActivity;

import util.AppInfoUtil;
import util.ToastHelper;

import app.logging.AppLog;

/**
 * Click listener that hands off exported Excel files to installed applications via {@link AppInfoUtil}.
 */
public final class ExcelOpenClickListener implements DialogInterface.OnClickListener {

    /** Preview activity that owns this listener; provides the Excel file path. */
    public final ExcelPreviewActivity activity;

    /**
     * @param activity Excel preview activity
     */
    public ExcelOpenClickListener(ExcelPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Channels whose name contains "huawei" open the file through a dedicated helper. All
            // others use openFile.
            if (AppConfig.channel.contains("huawei")) {

                AppInfoUtil.openFile(activity.mActivity, activity.excelPath, "XLS");
            } else {
                AppInfoUtil.openFile(activity.mActivity, activity.excelPath, "XLS");
            }

            // Logged only when the open call returns without throwing.
            AppLog.log("type:" + "XLS");
        } catch (Throwable throwable) {
            ToastHelper.show(activity.mActivity, "未检测到可打开该文件的App，您可以将文件分享到微信、QQ等平台使用电脑打开");
        }
    }
}
