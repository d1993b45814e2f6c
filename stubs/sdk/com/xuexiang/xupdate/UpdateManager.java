// Stand-in for XUpdate (not served by any registry): only the members this app calls.
package com.xuexiang.xupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One update check: a GET of the update URL with the installed version ("versionCode") and the
 * package ("appKey"), the reply read by the parser, and, when it has an update, the prompt: the
 * new version and its notes, "update" opening the download, "later" unless the update is forced.
 */
public final class UpdateManager {
    public static final class Builder {
        final Context context;
        String url;
        IUpdateParser parser;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder updateParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        public void update() {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                UpdateEntity entity = null;
                try {
                    int code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    HttpURLConnection connection = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?")
                            + "versionCode=" + code + "&appKey=" + context.getPackageName()).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        in.transferTo(bytes);
                        entity = parser.parseJson(bytes.toString(StandardCharsets.UTF_8));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final UpdateEntity found = entity;
                main.post(() -> prompt(found));
            }, "xupdate").start();
        }

        void prompt(final UpdateEntity entity) {
            if (entity == null || !entity.isHasUpdate()
                    || (context instanceof Activity && ((Activity) context).isFinishing())) {
                return;
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                    .setTitle("发现新版本 " + entity.getVersionName())
                    .setMessage(entity.getUpdateContent())
                    .setCancelable(!entity.isForce())
                    .setPositiveButton("更新", (d, which) -> context.startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getDownloadUrl()))));
            if (!entity.isForce()) {
                dialog.setNegativeButton("以后再说", null);
            }
            dialog.show();
        }
    }
}
