package helper;

import android.view.View;

import com.zhouwei.mzbanner.MZBannerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

/** A tap on DocListV2Activity's banner (the VIP offer) does what the VIP button does. */
public final class BannerClickListener implements MZBannerView.BannerPageClickListener {
    public final DocListV2Activity activity;

    public BannerClickListener(DocListV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageClick(View view, int position) {
        activity.onClick(activity.vipButton);
    }
}
