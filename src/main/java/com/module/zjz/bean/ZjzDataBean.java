package com.module.zjz.bean;

import java.util.List;

/** The hot searches (zjz_hot_search.json). */
public class ZjzDataBean {
    public List<ZjzItemBean> data;
}
