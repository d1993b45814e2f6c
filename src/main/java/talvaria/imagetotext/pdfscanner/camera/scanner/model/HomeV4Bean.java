package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.me.maccount.R;

import java.util.ArrayList;
import java.util.List;

/** The shortcuts of the v4 home (top row and function grid); each id is the camera's document type (1 text, 2 scan, 4 table, 6 stitched). */
public class HomeV4Bean extends HomeFunctionBean {

    public HomeV4Bean(int titleRes, String iconColor, int id) {
        super(titleRes, iconColor, id);
    }

    public static List<HomeV4Bean> getTopData() {
        List<HomeV4Bean> list = new ArrayList<>();
        list.add(new HomeV4Bean(R.string.home_camera, "#3D7BF7", 2));
        list.add(new HomeV4Bean(R.string.home_func_text, "#4A90E2", 1));
        return list;
    }

    public static List<HomeV4Bean> getFuncData() {
        List<HomeV4Bean> list = new ArrayList<>();
        list.add(new HomeV4Bean(R.string.home_func_excel, "#34A853", 4));
        list.add(new HomeV4Bean(R.string.home_func_pintu, "#F5A623", 6));
        return list;
    }
}
