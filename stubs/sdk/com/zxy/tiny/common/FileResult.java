// Stand-in for the Tiny image compression library (not served by any registry): only the members this app calls.
package com.zxy.tiny.common;

/** The outcome of a file compression. */
public class FileResult {
    public boolean success;
    public String outfile;
    public Throwable throwable;
}
