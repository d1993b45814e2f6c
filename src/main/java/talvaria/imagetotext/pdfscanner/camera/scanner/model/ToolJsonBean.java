package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import java.util.List;

/** A group of the tool catalogue (text_cache/applist), as Gson reads it. */
public class ToolJsonBean {
    public String typeName;
    public List<ToolItemBean> toolList;

    public static class ToolItemBean {
        public String title;
        public int id;
        public String iconRes;
        public String iconColor;
        public int iconRadius;
    }
}
