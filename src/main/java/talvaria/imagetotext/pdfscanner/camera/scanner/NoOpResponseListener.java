/*
 * Implements the HTTP response callback with an empty body, so every response and error is
 * ignored.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import util.HttpHelper;

public final class NoOpResponseListener implements HttpHelper.ResponseCallback {

    @Override
    public final void onResponse(String string, Throwable throwable) {
    }
}
