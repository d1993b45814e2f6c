// Stand-in for Tencent Cloud COS foundation (not served by any registry): only the members this app calls.
package com.tencent.qcloud.core.common;

public class QCloudAuthenticationException extends Exception {
    public QCloudAuthenticationException(String message) {
        super(message);
    }
}
