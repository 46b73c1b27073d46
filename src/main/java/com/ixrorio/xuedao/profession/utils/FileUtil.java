package com.ixrorio.xuedao.profession.utils;

import com.ixrorio.xuedao.profession.app.MyApplication;

import java.io.File;

public class FileUtil {

    /**
     * The file name of a URL or path without its extension: ".../cert_01.jpg" gives "cert_01".
     */
    public static String getFileName(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that begins with a dot, such as ".nomedia", whole, just as it keeps
        // a name without any dot.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Path of a file in the app's cache directory.
     */
    public static String getCacheFilePath(String fileName) {
        return new File(MyApplication.getContext().getCacheDir(), fileName).getAbsolutePath();
    }
}
