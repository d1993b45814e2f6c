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
        public String screen;
        public int appType;
    }

    /** The catalogue of the two-column tools tab (AppsV5Activity), text_cache/applist_v5; null when there is none. */
    public static String getV5Json() {
        return util.TextCache.read(com.obmeren.publicklib.PubBaseApplication.instance, "text_cache/applist_v5");
    }
}
