// Stand-in for Tiny (not served by any registry): only the members this app calls.
package com.zxy.tiny.common;

/** A compression's result: the file written (null when it failed). */
public class FileResult {
    public boolean success;
    public String outfile;
}
