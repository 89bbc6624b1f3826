package com.elsavan.education.utils;

import java.io.File;

public class FileUtils {

    public static void existDelet(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
