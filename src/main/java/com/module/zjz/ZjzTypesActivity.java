package com.module.zjz;

/** The ID-photo entry (started from the home screens): the size list of ZjzTypes2Activity. */
public class ZjzTypesActivity extends ZjzTypes2Activity {
}
