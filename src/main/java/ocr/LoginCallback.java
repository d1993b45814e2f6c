package ocr;

import com.obmeren.publicklib.model.UserResultData;

import app.logging.AppLog;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GuideActivity;
import util.HttpHelper;

/** The guide's sign-in by device id: the user of the server's reply is stored; a failure is only logged. */
public final class LoginCallback implements HttpHelper.ResponseCallback {
    public final GuideActivity activity;

    public LoginCallback(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String body, Throwable t) {
        if (body != null && UserResultData.handLoginResult(activity, body)) {
            AppLog.log("启动自动登录 = 成功");
        } else {
            AppLog.error("启动自动登录 = 失败 " + (t != null ? t.getMessage() : body));
        }
    }
}
