package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.me.maccount.R;

import java.util.ArrayList;
import java.util.List;

/** A page of DocListV2Activity's banner: its text and background colour. */
public class BannerBean {
    public final int titleRes;
    /** "#RRGGBB". */
    public final String color;

    public BannerBean(int titleRes, String color) {
        this.titleRes = titleRes;
        this.color = color;
    }

    /** The banner's pages: the VIP offer (a tap goes where the VIP button goes). */
    public static List<BannerBean> getData() {
        List<BannerBean> list = new ArrayList<>();
        list.add(new BannerBean(R.string.home_banner_vip, "#3D7BF7"));
        return list;
    }
}
