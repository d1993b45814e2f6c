package app.ocr;

import util.HttpHelper;

/** Receives the state of a server conversion (ApiCalls.requestExport); the export list screen gives the handling. */
public abstract class ExportCallback2 implements HttpHelper.ResponseCallback {
}
