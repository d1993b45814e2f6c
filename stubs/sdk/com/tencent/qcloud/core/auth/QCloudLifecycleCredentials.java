// Stand-in for Tencent Cloud COS foundation (not served by any registry): only the members this app calls.
package com.tencent.qcloud.core.auth;

/** Credentials valid for a time window. */
public interface QCloudLifecycleCredentials extends QCloudCredentials {
    boolean isValid();
}
