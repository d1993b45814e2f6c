/*
 * Fills in TileAdapter's two per-item hooks for HomeFunctionBean: bindTitle sets the title from
 * the string resource id titleRes, and iconColor returns the bean's iconColor string.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.adapter;

import android.widget.TextView;

import java.util.List;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeFunctionBean;

/** A home list's shortcuts (icon and name), as a grid or a row. */
public class HomeFunctionAdapter extends TileAdapter<HomeFunctionBean, HomeFunctionAdapter> {
    public HomeFunctionAdapter(List<? extends HomeFunctionBean> items) {
        super(items);
    }

    @Override
    void bindTitle(TextView title, HomeFunctionBean item) {
        title.setText(item.titleRes);
    }

    @Override
    String iconColor(HomeFunctionBean item) {
        return item.iconColor;
    }

    public interface OnItemClickListener extends OnTileClickListener<HomeFunctionAdapter> {
    }
}
