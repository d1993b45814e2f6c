/*
 * Turns the update server's JSON into an XUpdate UpdateEntity. Gson fills an AppVersion. Its
 * version_code is compared with the installed versionCode from the PackageManager to decide
 * whether an update exists, and its force rules decide whether the update is mandatory.
 */
package com.obmeren.channel.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import parsing.ParseCallback;

public class CustomUpdateParser implements IUpdateParser {

    private Context context;

    public CustomUpdateParser(Context ctx) {
        this.context = ctx;
    }

    /**
     * Returning false makes XUpdate call the synchronous parseJson(String) rather than the
     * callback variant.
     */
    public boolean isAsyncParser() {
        return false;
    }

    /**
     * 解析服务端返回的json数据
     *
     * @param response 服务端返回的json数据
     * @return 版本更新信息实体
     * @throws Exception
     */
    public UpdateEntity parseJson(String response) throws Exception {
        return getParseResult(response);
    }

    /**
     * 解析服务端返回的json数据，完成后回调
     *
     * @param response 服务端返回的json数据
     * @param callback 解析完成回调
     * @throws Exception
     */
    public void parseJson(String response, @NonNull ParseCallback callback) throws Exception {
        // The parsed entity is discarded, and onParsed receives no data.
        getParseResult(response);
        callback.onParsed();
    }

    private UpdateEntity getParseResult(String response) {
        AppVersion version = new Gson().fromJson(response, AppVersion.class);
        // Gson returns null for empty input, and in that case null is returned instead of an
        // entity.
        if (version != null) {
            // hasUpdate uses a strict comparison: server 21 against installed 20 gives true, and
            // equal codes give false.
            return new UpdateEntity()
                    .setHasUpdate(version.version_code > getVersionCode(context))
                    .setForce(version.isForceUploadVersion(getVersionCode(context)))//强制更新
                    .setVersionCode(version.version_code)
                    .setVersionName(version.version_name)
                    .setUpdateContent(version.msg)
                    .setDownloadType(version.type)
                    .setDownloadUrl(version.url)
                    .setSize(0);
        }

        return null;
    }

    public static int getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the code stays 0, so any positive server version_code counts as an
            // update.
            e.printStackTrace();
        }

        return versionCode;
    }
}
