package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.module.zjz.ZjzTypesActivity;

import java.util.ArrayList;
import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SelectWrongQuestionActivity;

/**
 * A tile of the tool home (HomeV3Activity): a camera mode (the camera's document type, e.g. 1 text,
 * 2 scan, 4 table, 6 stitched pages) or, when {@link #screen} is set, a screen.
 */
public class HomeV3Bean {
    public final String title;
    public final int type;
    public final int appType;
    /** The analytics event of a tap. */
    public final String umKey;
    public final String iconColor;
    public final Class<?> screen;

    public HomeV3Bean(String title, int type, int appType, String umKey, String iconColor, Class<?> screen) {
        this.title = title;
        this.type = type;
        this.appType = appType;
        this.umKey = umKey;
        this.iconColor = iconColor;
        this.screen = screen;
    }

    /** The large camera tiles at the top. */
    public static List<HomeV3Bean> getTopData() {
        List<HomeV3Bean> tiles = new ArrayList<>();
        tiles.add(new HomeV3Bean("文字识别", 1, 1, "HOME_App_txt", "#2D7BF6", null));
        tiles.add(new HomeV3Bean("文档扫描", 2, 2, "HOME_App_scan", "#F5A623", null));
        tiles.add(new HomeV3Bean("表格识别", 4, 4, "HOME_App_pic2excel", "#1FAF6A", null));
        return tiles;
    }

    /** The function tiles below. */
    public static List<HomeV3Bean> getFuncData() {
        List<HomeV3Bean> tiles = new ArrayList<>();
        tiles.add(new HomeV3Bean("拼图", 6, 6, "HOME_App_pintu", "#9B51E0", null));
        tiles.add(new HomeV3Bean("证件照", 0, 0, "HOME_App_zjz", "#EB5757", ZjzTypesActivity.class));
        tiles.add(new HomeV3Bean("导入图片", 0, 0, "HOME_App_import_pic", "#56CCF2", ImageSelectInterfaceActivity.class));
        tiles.add(new HomeV3Bean("导入PDF", 0, 0, "HOME_App_import_pdf", "#F2994A", PdfSelectInterfaceActivity.class));
        tiles.add(new HomeV3Bean("错题组卷", 0, 0, "HOME_App_wrong_question", "#27AE60", SelectWrongQuestionActivity.class));
        return tiles;
    }
}
