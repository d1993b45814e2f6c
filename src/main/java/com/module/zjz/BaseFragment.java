package com.module.zjz;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.module.zjz.bean.ZjzItemBean;

import java.util.Collections;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.share.ShareTask;
import util.FileUriHelper;
import util.FileUtils;

/** A page of the ID-photo save screen: shows its picture, gives it (HD or not) to save, and shares it. */
public abstract class BaseFragment extends Fragment {
    public ImageView imageView;

    /** The page's picture at full size (hd), or at half size. */
    public abstract Bitmap getBitmap(boolean hd);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(getBitmap(false));
        return imageView;
    }

    /** The photo at its size on its background colour ("white", "blue" or "red"). */
    public static Bitmap photoOnColor(String path, String color, ZjzItemBean item) {
        Bitmap photo = BitmapFactory.decodeFile(path);
        Bitmap out = Bitmap.createBitmap(item.width, item.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor("blue".equals(color) ? Color.rgb(0x43, 0x8E, 0xDB) : "red".equals(color) ? Color.RED : Color.WHITE);
        if (photo != null) {
            canvas.drawBitmap(photo, null, new Rect(0, 0, item.width, item.height), null);
        }
        return out;
    }

    static Bitmap scale(Bitmap bitmap, boolean hd) {
        return hd ? bitmap : Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2), Math.max(1, bitmap.getHeight() / 2), true);
    }

    /** Shares the page's picture (full size) as a JPEG. */
    public void share() {
        String path = FileUtils.getCachePath("zjz_share_" + System.currentTimeMillis() + ".jpg");
        if (FileUtils.saveBitmap(path, getBitmap(true))) {
            new ShareTask(requireActivity(), Collections.singletonList(FileUriHelper.getUri(requireContext(), path))).execute("image/jpeg");
        }
    }
}
