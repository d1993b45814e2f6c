package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import java.util.List;

/** The tiles of the older tool home (HomeV4Activity): the same as HomeV3's. */
public class HomeV4Bean {

    public static List<HomeV3Bean> getTopData() {
        return HomeV3Bean.getTopData();
    }

    public static List<HomeV3Bean> getFuncData() {
        return HomeV3Bean.getFuncData();
    }
}
