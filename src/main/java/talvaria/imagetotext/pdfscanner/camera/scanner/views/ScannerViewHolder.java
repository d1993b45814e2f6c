/*
 * Builds one center-cropped ImageView per banner page in createView and fills it in onBind. Only
 * type 1 bound to GuideBean data is given a picture; any other type or data leaves the view as it
 * is.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.GuideBean;
import viewholder.ViewHolder;

/** A banner page: type 1 is a guide page, its picture filling the page. */
public class ScannerViewHolder implements ViewHolder {
    public final int type;
    public ImageView imageView;

    public ScannerViewHolder(int type) {
        this.type = type;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void onBind(Context context, int position, Object data) {
        // onBind relies on createView having run first, because imageView is only assigned there.
        if (type == 1 && data instanceof GuideBean) {
            imageView.setImageResource(((GuideBean) data).imageRes);
        }
    }
}
