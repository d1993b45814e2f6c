// Stand-in for Tiny (not served by any registry): only the members this app calls.
package com.zxy.tiny.core;

/** A picture to compress. */
public class CompressEngine {
    public final String source;

    public CompressEngine(String source) {
        this.source = source;
    }

    /** Compressed into a file. */
    public FileCompressEngine asFile() {
        return new FileCompressEngine(source);
    }
}
