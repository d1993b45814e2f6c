package com.obmeren.channel.bean;

import android.content.Context;

import com.obmeren.publicklib.model.UserResultData;

import java.io.File;

import util.FileUtils;

/** A document as the cloud records it: its file by the path below the app's document root. */
public class DocBean {
    /** The document's path below the document root (see {@link #getPathRe}). */
    public String filePath;

    /** The path below the app's document root, as the cloud keys documents (the path itself when outside it). */
    public static String getPathRe(String path) {
        String root = FileUtils.rootPath;
        if (root != null && path.startsWith(root)) {
            return path.substring(root.length());
        }
        return path;
    }

    /** A new document id: the signed-in user's id, the time and a random part, so ids of two users never meet. */
    public static String getIdWithUserId(Context context) {
        return UserResultData.getUserId() + "_" + System.currentTimeMillis() + "_"
                + Integer.toHexString(new java.util.Random().nextInt(0x10000));
    }
}
