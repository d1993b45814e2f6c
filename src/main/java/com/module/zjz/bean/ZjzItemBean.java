package com.module.zjz.bean;

import java.io.Serializable;

/** An ID-photo size: its name, print size in mm ("25x35"), pixel size, and the chosen background colour. */
public class ZjzItemBean implements Serializable {
    public String p_name;
    public String p_print;
    /** The photo's size in pixels (300 dpi). */
    public int width;
    public int height;
    /** The chosen background: "white", "blue" or "red". */
    public String select_color_id;
}
