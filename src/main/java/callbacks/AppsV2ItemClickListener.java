/*
 * Opens the tapped tool through ToolLauncher and skips header rows. The ToolCallback passed along
 * lets the permission callback record or clear the pending tool. The public constructor builds the
 * default callback, and the package constructor lets a subclass supply its own, as the v5 listener
 * does.
 */
package callbacks;

import android.app.Activity;
import android.view.View;

import com.obmeren.publicklib.model.PubBaseMainActivity;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ToolAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;
import util.ToolLauncher;

/** A tap on a tool opens it (headings do nothing); the callback keeps a tool that waits for permissions. */
public class AppsV2ItemClickListener implements ToolAdapter.OnItemClickListener {
    private final Activity activity;
    private final ToolLauncher.ToolCallback callback;

    public AppsV2ItemClickListener(AppsV2Activity activity) {
        this(activity, new AppsV2PermissionCallback(activity));
    }

    AppsV2ItemClickListener(Activity activity, ToolLauncher.ToolCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onItemClick(ToolAdapter adapter, View view, int position) {
        ToolBean tool = adapter.getItem(position);
        if (!tool.isHeader()) {
            // When the shared main activity is set, it is used as the host in place of the
            // activity this listener was built with.
            ToolLauncher.openTool(tool, PubBaseMainActivity.activity != null ? PubBaseMainActivity.activity : activity, callback);
        }
    }
}
