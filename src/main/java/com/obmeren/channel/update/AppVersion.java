/*
 * Holds the update info that the server returns and decides whether the installed version must be
 * force-updated.
 */
package com.obmeren.channel.update;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import app.logging.AppLog;

/**
 * 版本更新信息
 */
public class AppVersion {
    public int version_code;
    /**
     * 新版本号
     */
    public String version_name;

    /**
     * 更新下载路径
     */
    public String url;

    /**
     * 版本更新信息提示
     */
    public String msg;

    /**
     * 是否强制更新（可做提示）
     */
    public boolean force;

    /**
     * 需要强制升级的版本号列表，多个版本号用逗号分割，例如：19,20
     */
    public String force_upload_version;

    /**
     * 弹框标题
     */
    public String title;

    /**
     * 下载类型
     */
    public String type;

    /**
     * Returns true when force is set. Otherwise it matches the version code as text against
     * force_upload_version: "19" matches only 19, and "19,20" matches 19 or 20. Entries are not
     * trimmed, so "19, 20" does not match 20. An empty or null list returns false.
     */
    public boolean isForceUploadVersion(int currentVersion) {
        if (force) return true;
        if (TextUtils.isEmpty(force_upload_version)) return false;

        if (force_upload_version.indexOf(',') == -1) {
            return String.valueOf(currentVersion).equals(force_upload_version);
        }

        List<String> vArr = Arrays.asList(force_upload_version.split(","));
        AppLog.log("force = " + force + ", force_upload_version = " + force_upload_version + ", vArr=" + vArr + ", currentVersion= " + currentVersion);
        return vArr.contains(String.valueOf(currentVersion));
    }
}
