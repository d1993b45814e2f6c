package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV4Bean;

/** HomeV4Activity's list of the same shortcuts as its function grid. */
public class HomeV4ListAdapter extends HomeFunctionAdapter {
    public HomeV4ListAdapter(List<HomeV4Bean> items) {
        super(items);
    }
}
