package talvaria.imagetotext.pdfscanner.camera.scanner;

import util.HttpHelper;

/**
 * Response callback that discards both the response text and any error.
 */
public final class EmptyShareCallback implements HttpHelper.ResponseCallback {
    @Override
    public void onResponse(String responseText, Throwable tr) {
    }
}
