package callbacks;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsV5Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;
import util.ToolLauncher;

/** Keeps a tool that waits for permissions as the tools tab's pending tool, until it opens. */
public class AppsV5PermissionCallback implements ToolLauncher.ToolCallback {
    private final AppsV5Activity activity;

    public AppsV5PermissionCallback(AppsV5Activity activity) {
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
