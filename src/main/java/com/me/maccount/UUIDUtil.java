package com.me.maccount;

/** The device's identifiers for the account server. */
public class UUIDUtil {
    /** The advertising id (OAID) while the splash's ad check is under way. */
    public static String OAID = "";
}
