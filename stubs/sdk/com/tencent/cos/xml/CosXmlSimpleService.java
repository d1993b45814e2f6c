// Stand-in for Tencent Cloud COS XML SDK (not served by any registry): only the members this app calls.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudCredentials;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.common.QCloudAuthenticationException;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Object storage of one region: each object of a bucket is a file in a folder on this machine
 * (system property "cos.dir", else "cos" in the temp folder), under region/bucket/key. Every call
 * first gets credentials from the provider and refuses without valid ones.
 */
public class CosXmlSimpleService {
    private final String region;
    private final QCloudCredentialProvider provider;

    public CosXmlSimpleService(Context context, String region, QCloudCredentialProvider provider) {
        this.region = region;
        this.provider = provider;
    }

    /** Stores the bytes under the key, replacing what was there. */
    public void putObject(String bucket, String key, byte[] data) throws QCloudClientException {
        File file = file(bucket, key);
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), data);
        } catch (Exception e) {
            throw new QCloudClientException("put " + key + ": " + e.getMessage(), e);
        }
    }

    /** The object's bytes, or null when the bucket holds no such key. */
    public byte[] getObject(String bucket, String key) throws QCloudClientException {
        File file = file(bucket, key);
        try {
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (Exception e) {
            throw new QCloudClientException("get " + key + ": " + e.getMessage(), e);
        }
    }

    /** The keys of the bucket's objects that start with the prefix. */
    public List<String> listObjects(String bucket, String prefix) throws QCloudClientException {
        File base = file(bucket, "");
        List<String> keys = new ArrayList<>();
        collect(base, base.getAbsolutePath().length() + 1, prefix, keys);
        return keys;
    }

    private File file(String bucket, String key) throws QCloudClientException {
        QCloudCredentials credentials = provider.getCredentials();
        if (credentials == null || (credentials instanceof QCloudLifecycleCredentials
                && !((QCloudLifecycleCredentials) credentials).isValid())) {
            throw new QCloudClientException("no valid credentials", new QCloudAuthenticationException("access denied"));
        }
        File root = new File(System.getProperty("cos.dir", new File(System.getProperty("java.io.tmpdir"), "cos").getPath()));
        return new File(new File(new File(root, region), bucket), key);
    }

    private static void collect(File dir, int cut, String prefix, List<String> into) {
        File[] children = dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (child.isDirectory()) {
                collect(child, cut, prefix, into);
            } else {
                String key = child.getAbsolutePath().substring(cut).replace(File.separatorChar, '/');
                if (key.startsWith(prefix)) {
                    into.add(key);
                }
            }
        }
    }
}
