// Stand-in for the Tiny image compression library (not served by any registry): only the members this app calls.
package com.zxy.tiny.core;

/** A source picked for compression. */
public class CompressEngine {
    final String source;

    public CompressEngine(String source) {
        this.source = source;
    }

    /** Compress into a file. */
    public FileCompressEngine asFile() {
        return new FileCompressEngine(source);
    }
}
