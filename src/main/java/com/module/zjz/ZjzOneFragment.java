/*
 * Draws the photo from temp_path on the color_id background at the item's pixel size, halved when
 * hd is false.
 */
package com.module.zjz;

import android.graphics.Bitmap;

import com.module.zjz.bean.ZjzItemBean;

/** The single ID photo (arguments temp_path, color_id, item). */
public class ZjzOneFragment extends BaseFragment {

    @Override
    public Bitmap getBitmap(boolean hd) {
        ZjzItemBean item = (ZjzItemBean) requireArguments().getSerializable("item");
        return scale(photoOnColor(requireArguments().getString("temp_path"), requireArguments().getString("color_id"), item), hd);
    }
}
