package callbacks;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsV5Activity;

/** A tap on a tool of the v5 tools tab opens it, as on the v2 tab. */
public class AppsV5ItemClickListener extends AppsV2ItemClickListener {
    public AppsV5ItemClickListener(AppsV5Activity activity) {
        super(activity, new AppsV5PermissionCallback(activity));
    }
}
