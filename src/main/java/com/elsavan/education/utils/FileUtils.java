package com.elsavan.education.utils;

import java.io.File;

public class FileUtils {

    public static void existDelet(String path) {
        new File(path).delete();
    }
}
