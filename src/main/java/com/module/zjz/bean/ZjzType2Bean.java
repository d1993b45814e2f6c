package com.module.zjz.bean;

import java.util.ArrayList;

/** A category of ID-photo sizes (formatdata_all.json). */
public class ZjzType2Bean {
    public String name;
    public ArrayList<ZjzItemBean> list;
}
