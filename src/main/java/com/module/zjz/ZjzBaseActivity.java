package com.module.zjz;

import com.obmeren.channel.activity.LibBaseActivity;

/** Base of the ID-photo screens. */
public class ZjzBaseActivity extends LibBaseActivity {
}
