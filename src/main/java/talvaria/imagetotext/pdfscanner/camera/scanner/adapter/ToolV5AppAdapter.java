package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;

/** The two-column tools grid (AppsV5Activity): the same headings and tools as ToolAdapter's. */
public class ToolV5AppAdapter extends ToolAdapter {
    public ToolV5AppAdapter(List<ToolBean> items) {
        super(items);
    }
}
