/*
 * Builds paths under one folder on external storage, checking files there and creating subfolders.
 */
package com.BrisaTor.BrisaTor.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * The folder on external storage where cropped photos are kept (file:///sdcard/formats/).
 */
public class FileUtils {

    public static String SDPATH = Environment.getExternalStorageDirectory() + "/formats/";

    public static boolean isFileExist(String fileName) {
        return new File(SDPATH + fileName).exists();
    }

    public static File createSDDir(String dirName) throws IOException {
        File dir = new File(SDPATH + dirName);
        // mkdirs also makes missing parent folders, and an existing folder is returned as it is.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录:" + dir);
        }
        return dir;
    }
}
