/*
 * Holds the drawable of one guide page and builds the guide's page list.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.obmeren.saomiaowang.hksmqnw.R;

import java.util.ArrayList;
import java.util.List;

/** A page of the first-open guide. */
public class GuideBean {
    public final int imageRes;

    public GuideBean(int imageRes) {
        this.imageRes = imageRes;
    }

    /** The guide's pages, in order. */
    public static List<GuideBean> getData() {
        // A new list on each call, so a caller may change it without affecting others.
        List<GuideBean> pages = new ArrayList<>();
        pages.add(new GuideBean(R.drawable.guide_page_1));
        pages.add(new GuideBean(R.drawable.guide_page_2));
        pages.add(new GuideBean(R.drawable.guide_page_3));
        return pages;
    }
}
