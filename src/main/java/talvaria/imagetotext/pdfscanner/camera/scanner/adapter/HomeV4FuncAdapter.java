/*
 * Adds nothing to HomeFunctionAdapter; it only narrows the constructor to a list of HomeV4Bean.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV4Bean;

/** The v4 home's function grid. */
public class HomeV4FuncAdapter extends HomeFunctionAdapter {
    public HomeV4FuncAdapter(List<HomeV4Bean> items) {
        super(items);
    }
}
