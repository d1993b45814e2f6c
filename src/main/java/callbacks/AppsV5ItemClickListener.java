package callbacks;

import android.view.View;

import com.obmeren.publicklib.model.PubBaseMainActivity;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AppsV5Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ToolAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;
import util.AnalyticsHelper;

/** A tap on a tool opens it (headings do nothing). */
public class AppsV5ItemClickListener implements ToolAdapter.OnItemClickListener {
    private final AppsV5Activity activity;

    public AppsV5ItemClickListener(AppsV5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ToolAdapter adapter, View view, int position) {
        ToolBean tool = adapter.getItem(position);
        if (!tool.isHeader()) {
            AnalyticsHelper.openTool(tool, PubBaseMainActivity.activity != null ? PubBaseMainActivity.activity : activity,
                    new AppsV5PermissionCallback(activity));
        }
    }
}
