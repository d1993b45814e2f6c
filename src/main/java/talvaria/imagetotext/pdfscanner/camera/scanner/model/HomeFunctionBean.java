package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.me.maccount.R;

import java.util.ArrayList;
import java.util.List;

/** A shortcut of a home list's function grid: its name, its icon's colour and what it does. */
public class HomeFunctionBean {
    public final int titleRes;
    /** The icon's colour, "#RRGGBB". */
    public final String iconColor;
    /**
     * What a tap does. In DocListV2Activity's grid it is the screen's permissionAction (1 image to
     * text, 2 image to table); in HomeV4Bean's lists it is the camera's document type.
     */
    public final int id;

    public HomeFunctionBean(int titleRes, String iconColor, int id) {
        this.titleRes = titleRes;
        this.iconColor = iconColor;
        this.id = id;
    }

    /** DocListV2Activity's function grid. */
    public static List<HomeFunctionBean> getData() {
        List<HomeFunctionBean> list = new ArrayList<>();
        list.add(new HomeFunctionBean(R.string.app_title_0_0, "#4A90E2", 1));
        list.add(new HomeFunctionBean(R.string.app_title_1_2, "#34A853", 2));
        return list;
    }
}
