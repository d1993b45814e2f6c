package callbacks;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;
import util.ToolLauncher;

/** Keeps a tool that waits for permissions as the tools tab's pending tool, until it opens. */
public class AppsV2PermissionCallback implements ToolLauncher.ToolCallback {
    private final AppsV2Activity activity;

    public AppsV2PermissionCallback(AppsV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionRequested(ToolBean tool) {
        activity.pendingTool = tool;
    }

    @Override
    public void onOpened(ToolBean tool) {
        activity.pendingTool = null;
    }
}
