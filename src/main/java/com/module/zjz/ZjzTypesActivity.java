package com.module.zjz;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;

/** The ID-photo sizes to choose from (its jobs come with the ID-photo issue). */
public class ZjzTypesActivity extends BaseActivity {
}
