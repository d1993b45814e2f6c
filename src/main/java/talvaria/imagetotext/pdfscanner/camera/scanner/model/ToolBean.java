package talvaria.imagetotext.pdfscanner.camera.scanner.model;

/** A tool of the tools tab, or, with only a title, the heading of a group of tools. */
public class ToolBean {
    public String title;
    /** The tool (see util.ToolLauncher.openTool); 0 for a heading. */
    public int id;
    /** The icon's drawable name, when the app has one. */
    public String iconRes;
    /** The icon's colour, "#RRGGBB". */
    public String iconColor;
    /** The icon's corner radius in dp. */
    public int iconRadius;
    /** The screen the tool opens (a class of the activity package); null for a camera mode. */
    public String screen;
    /** The job of the screen the tool opens (its extra "app_type", with the extra "title"). */
    public int appType;

    public ToolBean() {
    }

    public ToolBean(String title, int id, String iconRes, String iconColor, int iconRadius) {
        this.title = title;
        this.id = id;
        this.iconRes = iconRes;
        this.iconColor = iconColor;
        this.iconRadius = iconRadius;
    }

    public boolean isHeader() {
        return id == 0;
    }
}
