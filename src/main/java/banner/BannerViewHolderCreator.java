/*
 * Supplies the banner with holders whose pages are plain centred text views. createView builds the
 * view once per holder and onBind later fills that same view from a BannerBean, so createView must
 * run before onBind.
 */
package banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.BannerBean;

/** Builds the pages of DocListV2Activity's banner: each BannerBean's text on its colour. */
public class BannerViewHolderCreator implements MZHolderCreator<BannerViewHolderCreator.BannerHolder> {

    @Override
    public BannerHolder createViewHolder() {
        return new BannerHolder();
    }

    public static class BannerHolder implements MZViewHolder<BannerBean> {
        /**
         * Set by createView and reused by every onBind of this holder.
         */
        TextView page;

        @Override
        public View createView(Context context) {
            page = new TextView(context);
            page.setGravity(Gravity.CENTER);
            page.setTextColor(Color.WHITE);
            // The size is in scaled pixels, the unit setTextSize(float) uses by default.
            page.setTextSize(18);
            return page;
        }

        @Override
        public void onBind(Context context, int position, BannerBean data) {
            page.setText(data.titleRes);
            // Color.parseColor throws IllegalArgumentException when data.color is not a colour
            // string such as "#RRGGBB" or a colour name.
            page.setBackgroundColor(Color.parseColor(data.color));
        }
    }
}
