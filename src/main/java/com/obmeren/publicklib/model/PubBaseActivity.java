package com.obmeren.publicklib.model;

/** State shared by the pay screens. */
public class PubBaseActivity {
    /** Set while a payment is under way. */
    public static boolean isPaying;
}
