// Stand-in for Tencent Cloud COS foundation (not served by any registry): only the members this app calls.
package com.tencent.qcloud.core.auth;

/** Credentials that sign COS requests. */
public interface QCloudCredentials {
    String getSecretId();
}
