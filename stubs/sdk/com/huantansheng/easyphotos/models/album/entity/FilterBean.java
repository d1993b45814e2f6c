// Stand-in for the EasyPhotos album library (not served by any registry): only the members this app calls.
package com.huantansheng.easyphotos.models.album.entity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** A picture filter: its name and the 4x5 colour matrix it applies (android.graphics.ColorMatrix order). */
public class FilterBean {
    public final String name;
    public final float[] matrix;

    public FilterBean(String name, float[] matrix) {
        this.name = name;
        this.matrix = matrix;
    }

    /** The filters offered, in order; index 0 leaves the picture as it is. */
    public static List<FilterBean> getData(Context context) {
        List<FilterBean> list = new ArrayList<>();
        list.add(new FilterBean("原图", new float[]{
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 0, 0, 1, 0}));
        list.add(new FilterBean("黑白", new float[]{
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0, 0, 0, 1, 0}));
        list.add(new FilterBean("增亮", new float[]{
                1, 0, 0, 0, 40,
                0, 1, 0, 0, 40,
                0, 0, 1, 0, 40,
                0, 0, 0, 1, 0}));
        list.add(new FilterBean("增强", new float[]{
                1.5f, 0, 0, 0, -64,
                0, 1.5f, 0, 0, -64,
                0, 0, 1.5f, 0, -64,
                0, 0, 0, 1, 0}));
        return list;
    }
}
