package com.obmeren.channel;

import com.obmeren.publicklib.PubBaseApplication;

/** The channel library's Application, between PubBaseApplication and ScannerApplication. */
public class LibBaseApplication extends PubBaseApplication {
}
